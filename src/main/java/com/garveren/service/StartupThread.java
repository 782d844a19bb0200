/*
 * Loads contacts through ContactsManager on its own thread, reaching the service context through
 * the handler that started it.
 */
package com.garveren.service;

import unnamed.ContactsManager;

class StartupThread extends Thread {

	final ServiceHandler handler;

	StartupThread(ServiceHandler serviceHandler) {
		this.handler = serviceHandler;
	}

	public void run() {
		ContactsManager.loadContacts(handler.service.context);
	}
}
