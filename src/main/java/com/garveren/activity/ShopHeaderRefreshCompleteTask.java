/*
 * Runnable that logs the event and resets the header of the shop activity's refreshView.
 */
package com.garveren.activity;

import com.garveren.AppLogger;

class ShopHeaderRefreshCompleteTask implements Runnable
{	
	final Shop_Activity activity;
	
	ShopHeaderRefreshCompleteTask( Shop_Activity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		AppLogger.log( "onHeaderRefreshComplete-----" );
		activity.refreshView.resetHeader();
	}

}
