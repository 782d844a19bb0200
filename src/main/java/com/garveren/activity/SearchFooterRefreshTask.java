/*
 * Loads the next search page through PageLoader when a next-page URL exists, then resets the
 * footer; with no URL, only the footer resets.
 */
package com.garveren.activity;

import unnamed.PageLoader;

class SearchFooterRefreshTask implements Runnable
{
	final SearchActivity activity;
	SearchFooterRefreshTask( SearchActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if ( activity.nextPageUrl != null )
		{
			PageLoader.loadPage( activity.context, activity.nextPageUrl, activity );
		}
		activity.refreshView.resetFooter();

	}

}
