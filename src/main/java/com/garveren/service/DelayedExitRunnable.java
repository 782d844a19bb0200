package com.garveren.service;

import android.content.Intent;

class DelayedExitRunnable implements Runnable {

	final PhoneService service;

	DelayedExitRunnable(PhoneService service) {
		this.service = service;
	}

	public void run() {
		try {
			// After 20 s with no ring the call screen closes and the listener is detached. An
			// interrupt during the wait cancels both.
			Thread.sleep(20000L);
			service.context.sendBroadcast(new Intent("com.garveren.exit_call"));
			service.context.sendBroadcast(new Intent("com.garveren.call_listenercall"));
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}
}
