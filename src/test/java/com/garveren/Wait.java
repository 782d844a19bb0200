/*
 * Polls a condition between runs of the main looper, so work the app posts from other threads gets
 * executed while the test waits. It gives up after 15 seconds with a failure naming what it waited
 * for.
 */
package com.garveren;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Lets the app's threads and the backend stand-in answer: runs the main looper until a condition holds. */
public class Wait {

	public static void until(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Runs queued main-thread work before each check, so results posted to the main looper
			// count.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// fail throws an AssertionError, which ends the loop.
				fail("waited in vain for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
