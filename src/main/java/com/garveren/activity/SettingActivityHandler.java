/*
 * Handles update-check results for the settings screen: 10016 shows the no_update tip, 1 starts an
 * UpdateDownloader with the activity's stored response, and any other code shows the
 * request_failinfo tip.
 */
package com.garveren.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garveren.R;

import unnamed.UpdateDownloader;

class SettingActivityHandler extends Handler
{
	final SettingActivity activity;
	
	SettingActivityHandler( SettingActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch ( msg.what )
		{
			case 10016:
				activity.tipDialog.showMessage( activity.context.getString( R.string.no_update ), Toast.LENGTH_SHORT);
				break;
			case 1:
				// A fresh downloader is made for each message; it reads activity.response, so that
				// must be set before message 1 is sent.
				UpdateDownloader downloader = new UpdateDownloader();
				downloader.startDownload( activity.response, activity.context );
				break;
			default:
				activity.tipDialog.showMessage( activity.context.getString( R.string.request_failinfo ), Toast.LENGTH_SHORT);
				break;
		}
	}
}
