package com.garveren.settings;

import android.os.Handler;
import android.os.Message;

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
		}
	}
}
