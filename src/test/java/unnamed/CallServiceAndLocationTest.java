/*
 * Checks how PhoneService answers its broadcasts and a ringing phone, and what AttributionProvider
 * gives once login has fetched mobilenum.dat. Ringing is faked through the shadow
 * TelephonyManager. The service's replies are counted among the application's sent broadcasts. For
 * the exit order, a SecurityManager is swapped in so System.exit is seen without ending the JVM,
 * and the previous one is restored in every case.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.garveren.R;
import com.garveren.TestUser;
import com.garveren.Wait;
import com.garveren.service.PhoneService;
import com.garveren.settings.BackAutomaticActivity;

import java.security.Permission;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import backend.Backend;

/** The service's call handling, and the number location from the downloaded attribution file. */
@RunWith(RobolectricTestRunner.class)
public class CallServiceAndLocationTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private Backend backend;

	@Before
	public void logIn() throws Exception {
		// Set before login, which numberLocationFromDownloadedFile waits on for the file's result.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's SD card
		// Starting from an empty area code lets numberLocationFromDownloadedFile see it become
		// "0755".
		UserSession.getInstance().setAreaCode(""); // a user who has not got an area code yet
		backend = TestUser.logIn();
	}

	@After
	public void stop() {
		backend.stop();
	}

	private long exitCalls() {
		// Counts every exit_call broadcast since the test began, so the counts below are running
		// totals, not per ring.
		return shadowOf(app).getBroadcastIntents().stream().filter(i -> "com.garveren.exit_call".equals(i.getAction())).count();
	}

	private void ring() {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "02012345678");
		// Idle so the work the state change posts runs before any count is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void serviceWatchesTheCallBack() throws Exception {
		Robolectric.buildService(PhoneService.class).create();
		// the call screen asks the service to watch for the call-back; it rings: the screen closes, the watch ends
		app.sendBroadcast(new Intent("com.garveren.listenercall"));
		shadowOf(Looper.getMainLooper()).idle();
		ring();
		// The first ring while watching sends one exit_call; the second adds none, because the
		// watch ended with the first.
		assertEquals(1, exitCalls());
		ring();
		assertEquals(1, exitCalls());

		// 回拨自动接听 off: no listener, but the call screen still closes 20 s later
		BackAutomaticActivity settings = Robolectric.buildActivity(BackAutomaticActivity.class).setup().get();
		settings.findViewById(R.id.layout_enter_setting).performClick();
		long start = System.currentTimeMillis();
		app.sendBroadcast(new Intent("com.garveren.listenercall"));
		shadowOf(Looper.getMainLooper()).idle();
		ring();
		assertEquals(1, exitCalls());
		// Polls in real sleeps, not looper time, for up to 30 s for the delayed exit_call.
		while (exitCalls() < 2 && System.currentTimeMillis() - start < 30000) {
			Thread.sleep(100);
		}
		assertEquals(2, exitCalls());
		// 19500 gives half a second of slack under the 20 s delay.
		assertTrue(System.currentTimeMillis() - start >= 19500);

		// the backend's exit order ends the app: the service stops and the process exits
		AtomicInteger exitStatus = new AtomicInteger(-1);
		SecurityManager previous = System.getSecurityManager();
		// checkPermission allows everything, so installing this manager and the rest of the test
		// are not blocked. checkExit records the status and throws, so System.exit fails instead
		// of ending the JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exitStatus.set(status);
				throw new SecurityException("the test keeps the JVM");
			}
		});
		try {
			app.sendBroadcast(new Intent("com.garveren.server.exit.app"));
			// -1 is only the start value; the wait ends when System.exit(0) has been seen.
			Wait.until("the app to exit", () -> exitStatus.get() == 0);
		} finally {
			System.setSecurityManager(previous);
		}
		// The exit order also stops PhoneService.
		assertEquals(PhoneService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void numberLocationFromDownloadedFile() {
		Wait.until("the user's area code from the attribution file", () -> "0755".equals(UserSession.getInstance().getAreaCode()));
		// The login fetched this file from the backend.
		assertTrue(backend.requests().contains("res.service.example/data/mobilenum.dat"));
		assertEquals("0755", app.getSharedPreferences("com.garveren.prefs", 0).getString("area_code", ""));
		assertTrue(UserSession.getInstance().isAreaCodeEnabled());

		AttributionProvider provider = AttributionProvider.getInstance();
		// Mobile numbers give province, city and carrier, and "+86", spaces and dashes are
		// ignored. A 010 landline gives only its city, and numbers the file lacks give "".
		assertEquals("广东深圳 移动", provider.getAttribution(app, "13800138000", false));
		assertEquals("上海 联通", provider.getAttribution(app, "+86 186-0000-1234", false));
		assertEquals("北京", provider.getAttribution(app, "010-88886666", false));
		assertEquals("", provider.getAttribution(app, "13700000000", false));
		assertEquals("", provider.getAttribution(app, "057188886666", false));
		// queryAreaCode gives the code without a leading zero, "21" here.
		assertEquals("21", provider.queryAreaCode(app, "18600001234", false));
	}
}
