/*
 * Handles the tool screen's messages: 1 shows progress and starts GameListLauncher.startFetch with
 * the activity, 2 dismisses progress and calls padAndShowGrid, and other codes are ignored.
 */
package com.garveren.activity;

import android.os.Handler;
import android.os.Message;

import unnamed.GameListLauncher;

class ToolHandler extends Handler
{
	final Tool_Activity activity;
	
	ToolHandler( Tool_Activity activity )
	{
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.showProgress("正在加载");
			GameListLauncher.startFetch( activity, activity );
			break;
		case 2:
			activity.dismissProgress();
			activity.padAndShowGrid();
		}
	}
}
