/*
 * Turns message 0 into a new StartupThread, so the contact load never blocks the thread that
 * handles messages.
 */
package com.garveren.service;

import android.os.Handler;
import android.os.Message;

class ServiceHandler extends Handler {

	final PhoneService service;

	ServiceHandler(PhoneService service) {
		this.service = service;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// 启动 一个加载联系人的线程
			new StartupThread(this).start();
			break;
		}
	}
}
