/*
 * Carries a user id and password from ActionReceiver to a worker thread, where it calls
 * LoginUtils.login with the service context and a null last argument.
 */
package com.garveren.service;

import unnamed.LoginUtils;

class LoginRunnable implements Runnable {

	final ActionReceiver receiver;

	private final String userUid;

	private final String userPassword;

	LoginRunnable(ActionReceiver receiver, String userUid, String userPassword) {
		this.receiver = receiver;
		this.userUid = userUid;
		this.userPassword = userPassword;
	}

	public void run() {
		LoginUtils.login(receiver.service.context, userUid,
				userPassword, null);
	}
}
