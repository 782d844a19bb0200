/*
 * Keeps banner state in step with the pager. Each selected page is stored in
 * activity.bannerStartPage, so auto-scroll continues from a manual swipe, and its dot index is
 * passed to updateDots.
 */
package com.garveren.activity;

import android.support.v4.view.ViewPager;

class GamePageChangeListener implements ViewPager.OnPageChangeListener {
	private int currentPage;
	final GameActivity activity;
	
	GamePageChangeListener(GameActivity activity) {
		this.activity = activity;
		currentPage = 0;
    }
	

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	
	@Override
	public void onPageSelected(int position) {
		activity.bannerStartPage = position;

		// The length check avoids a modulo by zero. For example, page 7 with 3 dots selects dot 1.
		if (activity.dots.length > 0) {
			activity.updateDots(position % activity.dots.length);
		}
	}
}
