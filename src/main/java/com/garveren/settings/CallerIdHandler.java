/*
 * Handler that repaints the caller-ID list button when message code 1 arrives; other codes do
 * nothing.
 */
package com.garveren.settings;

import android.os.Handler;
import android.os.Message;

import com.garveren.R;

class CallerIdHandler extends Handler {
	final CallerIdActivity callerIdActivity;

	CallerIdHandler(CallerIdActivity activity) {
		callerIdActivity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch(message.what)
		{
		default:
			break;

		case 1:
			// Only callerIdMode equal to 1 shows callerid_yes, so 0, 2 or any other value shows
			// callerid_no.
			callerIdActivity.listButton.setBackgroundResource(callerIdActivity.callerIdMode == 1 ? R.drawable.callerid_yes : R.drawable.callerid_no);
			break;
		}
	}
}
