/*
 * When run, calls SessionUtils.killProcess with the service context, on the thread that
 * PhoneService.startInitThread starts for the exit action.
 */
package com.garveren.service;

import unnamed.SessionUtils;

class InitRunnable implements Runnable {

	final PhoneService service;

	InitRunnable(PhoneService service) {
		this.service = service;
	}

	public void run() {
		SessionUtils.killProcess(service.context);
	}
}
