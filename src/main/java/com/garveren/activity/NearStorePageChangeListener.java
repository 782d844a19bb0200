/*
 * Tracks the store image pager's selected page, so the activity's currentItem and the page-number
 * text follow both swipes and auto-scroll.
 */
package com.garveren.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.garveren.AppLogger;

class NearStorePageChangeListener implements OnPageChangeListener{
	final Near_Store_Activity activity;
	private int position;

	NearStorePageChangeListener(Near_Store_Activity activity) {
		super();
		this.activity = activity;
		this.position = 0;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int page, float offset, int offsetPixels) {

	}

	@Override
	public void onPageSelected(int page) {
		AppLogger.log("myposition111-->>" + page);
		// Storing the page in currentItem lets the auto-scroll task continue from the page the
		// user reached.
		activity.currentItem = page;
		// The shown number is 1-based: page 0 is shown as "1".
		activity.numeratorText.setText(String.valueOf(this.activity.currentItem +1));
	}
}
