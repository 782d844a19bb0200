/*
 * Drives the banner auto-scroll. Each run schedules activity.bannerAutoScroll again in 4000 ms,
 * advances bannerStartPage by one and sends the new page to scrollHandler as the message code.
 */
package com.garveren.activity;

class GameAutoScrollRunnable implements Runnable {
	final GameActivity activity;
	
	GameAutoScrollRunnable(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.postDelayed(activity.bannerAutoScroll, 4000);
		activity.bannerStartPage++;
		activity.scrollHandler.sendEmptyMessage(activity.bannerStartPage);
	}
}
