package com.garveren;

import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import unnamed.LoginUtils;
import unnamed.UserSession;

/** The user the job tests act as: registered on the backend stand-in, then logged in through the app's own LoginUtils. */
public class TestUser {

	public static final String PHONE = "13800138000";
	public static final String PASSWORD = "abc123";

	/** A phone where the app has not run yet: no session left in memory by an earlier test. */
	public static void freshInstall() throws Exception {
		// Sets UserSession's private static instance field to null through reflection, so no
		// session object from an earlier test remains.
		java.lang.reflect.Field instance = UserSession.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Starts a fresh stand-in with this user registered and logged in; the caller stops it. */
	public static Backend logIn() throws Exception {
		freshInstall();
		Backend backend = Backend.start();
		backend.register(PHONE, PASSWORD);
		// The null callback means the test does not wait for the login's answer here; tests that
		// need its effects wait for them with Wait.
		LoginUtils.login(RuntimeEnvironment.getApplication(), PHONE, PASSWORD, null);
		return backend;
	}
}
