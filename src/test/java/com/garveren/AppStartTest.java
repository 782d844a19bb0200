package com.garveren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.garveren.activity.StartLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import backend.Backend;

/** The app's start as a phone makes it; also the README's start command. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	@Test
	public void launcherShowsLoginAndRegisterWithoutSession() throws Exception {
		// Clears any session left by an earlier test before the screen reads it.
		TestUser.freshInstall();
		Backend backend = Backend.start();
		try {
			// setup() runs the activity through create, start and resume, so its views exist.
			StartLoginActivity activity = Robolectric.buildActivity(StartLoginActivity.class).setup().get();
			assertEquals(View.VISIBLE, activity.findViewById(R.id.login_bt).getVisibility());
			assertEquals(View.VISIBLE, activity.findViewById(R.id.reg_bt).getVisibility());
			System.out.println("Screen texts: " + Screen.texts(activity));
			// The path is relative to the working directory, so the picture lands under that
			// directory's target folder.
			Screen.writePng(activity, "target/screen.png");
			assertTrue(Screen.texts(activity).size() > 0);
		} finally {
			backend.stop();
		}
	}
}
