/*
 * Handler that repaints the activity's list button from its enabled flag when it receives message
 * code 1.
 */
package com.garveren.settings;

import android.os.Handler;
import android.os.Message;

import com.garveren.R;

class BackAutomaticHandler extends Handler {
	final BackAutomaticActivity backAutomaticActivity;

	BackAutomaticHandler(BackAutomaticActivity activity)
	{
		backAutomaticActivity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch(message.what)
		{
		default:
			break;

		case 1:
			// True selects the callerid_yes background and false selects callerid_no; other
			// message codes leave the button unchanged.
			backAutomaticActivity.listButton.setBackgroundResource(backAutomaticActivity.enabled ? R.drawable.callerid_yes : R.drawable.callerid_no);
			break;
		}
	}
}
