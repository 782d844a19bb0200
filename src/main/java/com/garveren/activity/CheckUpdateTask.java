/*
 * Runnable that asks AppUtils to check for an update, passing the settings activity's context and
 * the activity itself.
 */
package com.garveren.activity;

import unnamed.AppUtils;

class CheckUpdateTask implements Runnable
{

	final SettingActivity activity;

	CheckUpdateTask( SettingActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{		
		AppUtils.checkUpdate( activity.context, activity );
	}

}
