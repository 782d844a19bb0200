package com.garveren.service;

import android.content.Intent;

class DelayedExitRunnable implements Runnable {

	final PhoneService service;

	DelayedExitRunnable(PhoneService service) {
		this.service = service;
	}

	public void run() {
		try {
			// After 20 s the exit_call broadcast is sent. An interrupt during the wait cancels it.
			Thread.sleep(20000L);
			service.context.sendBroadcast(new Intent("com.garveren.exit_call"));
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}
}
