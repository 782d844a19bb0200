/*
 * Runs LoginUtils.loginQuietly on a worker thread with the registration screen's context, phone,
 * password and the activity itself.
 */
package com.garveren.activity;

import unnamed.LoginUtils;

class RegisterRunnable implements Runnable{
	final RegisteredHandler handler;
	
	RegisterRunnable(RegisteredHandler handler) {
		super();
		this.handler = handler;
	}

	@Override
	public void run() {
		LoginUtils.loginQuietly(this.handler.activity.context, this.handler.activity.phone, this.handler.activity.password, this.handler.activity);
		
	}

}
