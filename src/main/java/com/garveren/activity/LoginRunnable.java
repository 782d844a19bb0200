/*
 * Runs LoginUtils.login on a worker thread with the login screen's context, userName, userPwd and
 * the activity itself.
 */
package com.garveren.activity;

import unnamed.LoginUtils;

class LoginRunnable implements Runnable{
	final LoginHandler handler;

	LoginRunnable(LoginHandler handler) {
		super();
		this.handler = handler;
	}

	@Override
	public void run() {
		LoginUtils.login(this.handler.activity.context, this.handler.activity.userName, this.handler.activity.userPwd, this.handler.activity);
	}

}
