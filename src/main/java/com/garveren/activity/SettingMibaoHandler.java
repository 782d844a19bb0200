/*
 * Handles messages for setting up security information; every message first dismisses the progress
 * dialog, and unlisted codes do nothing more.
 */
package com.garveren.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garveren.R;

class SettingMibaoHandler extends Handler
{
	final SettingMibaoActivity activity;
	
	SettingMibaoHandler( SettingMibaoActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		activity.dismissProgress();
		switch ( msg.what )
		{
			case 3:
				// Message 3 reopens progress right after the dismiss above, then runs
				// submitPasswordAsync on a new thread.
				activity.showProgress( "正在获取密保信息..." );
				Thread thread = new Thread( new MibaoInfoRequestTask( this ) );
				thread.start();
				break;
			case 4:
				activity.hideMibaoTips();
				break;
			case 1:
				// Both flags are true for the success dialog.
				activity.showConfirmDialog( "设置成功!", true, true );
				break;
			case 10099:
				// Code 10099 shows the system_error tip instead of a dialog.
				activity.tipDialog.showMessage( activity.getString( R.string.system_error ), Toast.LENGTH_SHORT );
				break;
			default:
				break;
		}
	}
}
