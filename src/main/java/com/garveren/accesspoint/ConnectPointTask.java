/*
 * Background job that tests the chosen point's ssid, saves the point only when the result is 0,
 * and posts the result to the activity's handler.
 */
package com.garveren.accesspoint;

import android.os.Message;

import unnamed.AppUtils;

class ConnectPointTask implements Runnable {

	private final AccessPointInfo info;
	final AccessPointHandler handler;
	
	ConnectPointTask(AccessPointHandler handler,AccessPointInfo info) {
		this.handler=handler;
		this.info=info;
	}

	@Override
	public void run() {

		int result=AccessPointManager.testAccessPoint(info.getSsid(),handler.activity);
		if (result==0) {
			AppUtils.saveAccessPoints(info.getSsid(), info.getPassword(),info.getSecurity());
		}
		
		Message msg = new Message();
		// 6 must match MSG_CONNECT_RESULT in AccessPointHandler.
		msg.what = 6;
		msg.obj = result;
		handler.activity.handler.sendMessage(msg);
	}
	
}
