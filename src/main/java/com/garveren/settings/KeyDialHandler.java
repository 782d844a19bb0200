/*
 * Handler that updates the key-dial list button's background on message code 1 and ignores other
 * codes.
 */
package com.garveren.settings;

import android.os.Handler;

import com.garveren.R;

class KeyDialHandler extends Handler {
	final Key_dialActivity keyDialActivity;


	KeyDialHandler(Key_dialActivity activity)
	{
		keyDialActivity = activity;
	}

	@Override
	public void handleMessage(android.os.Message message) {
		switch(message.what)
		{
		default:
			break;

		case 1:
			// Reads the enabled flag when the message is handled, so the button shows its current
			// value.
			keyDialActivity.listButton.setBackgroundResource(keyDialActivity.enabled ? R.drawable.callerid_yes : R.drawable.callerid_no);
			break;
		}
	}
}
