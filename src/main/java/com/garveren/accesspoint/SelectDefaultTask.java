/*
 * Background job that tests the fixed default point and posts the result to the activity's handler
 * as code 7, MSG_DEFAULT_RESULT in AccessPointHandler.
 */
package com.garveren.accesspoint;

import android.os.Message;

class SelectDefaultTask implements Runnable {

	final DefaultClickListener listener;
	
	SelectDefaultTask(DefaultClickListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void run() {
		int result=AccessPointManager.testAccessPoint("default-point.example",listener.activity);
		Message msg = new Message();
		msg.what = 7;
		msg.obj = result;
		listener.activity.handler.sendMessage(msg);
	}
	
}
