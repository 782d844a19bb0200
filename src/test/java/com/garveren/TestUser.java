package com.garveren;

import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import unnamed.LoginUtils;

/** The user the job tests act as: registered on the backend stand-in, then logged in through the app's own LoginUtils. */
public class TestUser {

	public static final String PHONE = "13800138000";
	public static final String PASSWORD = "abc123";

	/** Starts a fresh stand-in with this user registered and logged in; the caller stops it. */
	public static Backend logIn() throws Exception {
		Backend backend = Backend.start();
		backend.register(PHONE, PASSWORD);
		LoginUtils.login(RuntimeEnvironment.getApplication(), PHONE, PASSWORD, null);
		return backend;
	}
}
