/*
 * Runnable that resets the header of the search activity's refreshView.
 */
package com.garveren.activity;

class SearchHeaderRefreshCompleteTask implements Runnable
{	
	final SearchActivity activity;
	
	SearchHeaderRefreshCompleteTask( SearchActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		activity.refreshView.resetHeader();
	}

}
