/*
 * Loads the next page of the More screen through PageLoader when a next-page URL is known, then
 * resets the refresh footer.
 */
package com.garveren.activity;

import unnamed.PageLoader;

class MoreRefreshRunnable implements Runnable{
	final More_Activity activity;

	MoreRefreshRunnable(More_Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		// A null nextPageUrl means no page to load, but the footer is still reset below.
		if (activity.nextPageUrl != null) {
			PageLoader.loadPage(activity.context, this.activity.nextPageUrl, activity);
		}
		activity.refreshView.resetFooter();
	}

}
