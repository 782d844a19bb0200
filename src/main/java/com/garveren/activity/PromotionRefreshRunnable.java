/*
 * Loads the next promotion page through PageLoader when nextUrl is set, then resets the refresh
 * footer.
 */
package com.garveren.activity;

import com.garveren.AppLogger;

import unnamed.PageLoader;

class PromotionRefreshRunnable implements Runnable{
	final Promotion_Activity activity;

	PromotionRefreshRunnable(Promotion_Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		AppLogger.log("onFooterRefresh-----");
		// With nextUrl null no page is requested, but the footer is still reset.
		if (activity.nextUrl != null) {
			PageLoader.loadPage(activity.context, activity.nextUrl, activity);
		}
		activity.refreshView.resetFooter();
	}

}
