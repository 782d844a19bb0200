/*
 * Runnable started by SettingMibaoHandler on message 3; it calls the activity's
 * submitPasswordAsync on that worker thread.
 */
package com.garveren.activity;

class MibaoInfoRequestTask implements Runnable
{
	final SettingMibaoHandler handler;
	
	MibaoInfoRequestTask( SettingMibaoHandler handler )
	{
		this.handler = handler;
	}
	
	@Override
	public void run()
	{
		handler.activity.submitPasswordAsync();
	}
}
