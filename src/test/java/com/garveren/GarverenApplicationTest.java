/*
 * Checks what starting the application leaves behind: the application instance is registered as
 * GarverenApplication's instance, the image loader is initialised, and the first service it
 * started carries the expected action and resolves to PhoneService.
 */
package com.garveren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.garveren.service.PhoneService;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GarverenApplicationTest {

	@Test
	public void startConfiguresImagesAndStartsPhoneService() {
		GarverenApplication app = (GarverenApplication) RuntimeEnvironment.getApplication();
		// Robolectric creates the application before the test runs, so this also checks that its
		// start-up code set the instance.
		assertEquals(app, GarverenApplication.getInstance());
		assertTrue(ImageLoader.getInstance().isInited());
		// Takes the first started service the shadow recorded; a null here means the application
		// started none.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals("com.garveren.service.intent", started.getAction());
		// Resolving through the package manager checks the manifest's intent filter, not only the
		// intent's action.
		ResolveInfo info = app.getPackageManager().resolveService(started, 0);
		assertEquals(PhoneService.class.getName(), info.serviceInfo.name);
	}
}
