/*
 * Keeps a reference to GameActivity and writes its bannerStartPage directly, so the auto-scroll
 * timer continues from the page the user left it on.
 */
package com.garveren.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of the game banner pager. When the finger lifts, the auto-scroll page counter is
 * synced to the page the user swiped to. Returning false leaves the swipe to the pager.
 */
class GameBannerTouchListener implements View.OnTouchListener {
	final GameActivity activity;

	GameBannerTouchListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Only the lift counts; taps and drags before it leave the counter as it was.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.bannerStartPage = activity.bannerPager.getCurrentItem();
		}
		return false;
	}
}
