/*
 * Coalesces call-log and contact changes. Each change cancels any pending message 0 on the service
 * handler and queues a new one a second later, so a burst of changes triggers one contact reload.
 */
package com.garveren.service;

import android.database.ContentObserver;
import android.os.Handler;

import com.garveren.AppLogger;

class ContactsObserver extends ContentObserver {

	final PhoneService service;

	ContactsObserver(PhoneService phoneService, Handler handler) {
		super(handler);
		this.service = phoneService;
	}

	@Override
	public void onChange(boolean selfChange) {
		AppLogger.logMessage("联系人变化。。。。");

		service.handler.removeMessages(0);
		service.handler.sendEmptyMessageDelayed(0, 1000);
	}
}
