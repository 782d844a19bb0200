/*
 * Loads the next page when HotActivity holds a next-page URL. It then resets the refresh footer,
 * whether or not a URL was there.
 */
package com.garveren.activity;

import unnamed.PageLoader;

class RefreshRunnable implements Runnable {
	final HotActivity activity;

	RefreshRunnable(HotActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (this.activity.nextPageUrl != null) {
			PageLoader.loadPage(this.activity.context, this.activity.nextPageUrl, activity);
		}
		activity.refreshView.resetFooter();
	}
}
