/*
 * Logs the footer refresh, loads the next shop page through PageLoader when nextPageUrl is set,
 * and always resets the refreshView footer afterward.
 */
package com.garveren.activity;

import com.garveren.AppLogger;

import unnamed.PageLoader;

class ShopFooterRefreshTask implements Runnable
{
	final Shop_Activity activity;
	ShopFooterRefreshTask( Shop_Activity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void run() {
		AppLogger.log( "onFooterRefresh-----" );
		if ( activity.nextPageUrl != null )
		{
			PageLoader.loadPage( activity.context, activity.nextPageUrl, activity );
		}
		activity.refreshView.resetFooter();
	}

}
