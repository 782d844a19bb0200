/*
 * Tests dialling and the call-back flow under Robolectric. The main screen's keypad sends a number
 * to the call-back screen, to a direct system call, or to a refusing toast. The call-back screen
 * asks the backend to call the user back, rotates its banners and stays open until an exit
 * broadcast. A failed call-back opens a dialog that offers a direct call. @Before clears the area
 * code, logs in and waits for the attribution file and three banner entries, so every test starts
 * with both in place. Broadcasts are checked through the application's shadow, which keeps every
 * intent sent.
 */
package com.garveren.mak_money;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.garveren.GarverenMainActivity;
import com.garveren.R;
import com.garveren.Screen;
import com.garveren.TestUser;
import com.garveren.Wait;
import com.garveren.activity.LoginActivity;
import com.garveren.service.PhoneService;
import com.garveren.settings.CodesetActivity;
import com.garveren.view.ConversationDialog;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import unnamed.AdManager;
import unnamed.CallRecordManager;
import unnamed.UserSession;

/** Dialling from the main screen, the call-back screen, and the dialog when the call-back fails. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallBackTest {

	/**
	 * Used for system services and for reading the broadcasts and activity starts the app
	 * recorded.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private Backend backend;

	@Before
	public void logIn() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's SD card, where the app keeps its files
		UserSession.getInstance().setAreaCode(""); // a user who has not got an area code yet
		backend = TestUser.logIn();
		// After the login the attribution file comes down and gives the user's area code, the call-screen banners come too.
		Wait.until("the attribution file and the banners",
				() -> UserSession.getInstance().getAreaCode().length() > 0 && AdManager.getCbAdPath().split(";").length == 3);
	}

	@After
	public void stop() {
		backend.stop();
	}

	/** Types the number on the main screen's keypad, presses call; the screen started, or null. */
	private Intent dial(GarverenMainActivity main, String number) {
		// Presses delete until the field is empty, because dial is called many times on one main
		// screen.
		while (((android.widget.TextView) main.findViewById(R.id.dial_number)).length() > 0) {
			main.findViewById(R.id.dial_delete).performClick();
		}
		int[] keys = { R.id.dial_key_0, R.id.dial_key_1, R.id.dial_key_2, R.id.dial_key_3, R.id.dial_key_4,
				R.id.dial_key_5, R.id.dial_key_6, R.id.dial_key_7, R.id.dial_key_8, R.id.dial_key_9 };
		for (char c : number.toCharArray()) {
			// c - '0' picks the key for a digit, for example '7' gives keys[7]. A non-digit would
			// index outside the array.
			main.findViewById(keys[c - '0']).performClick();
		}
		// With no number the call button hides; its click still checks the number.
		main.findViewById(R.id.call_phone).performClick();
		// Runs work posted by the click before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void dialFromMainScreen() {
		// Sets the area code 020 through the settings screen. The local numbers dialled below take
		// it from there.
		CodesetActivity codeset = Robolectric.buildActivity(CodesetActivity.class).setup().get();
		((EditText) codeset.findViewById(R.id.edit_code)).setText("020");
		codeset.findViewById(R.id.enter_btn).performClick();
		GarverenMainActivity main = Robolectric.buildActivity(GarverenMainActivity.class).setup().get();

		// An eight-digit local number gets the area code in front, so 88886666 becomes
		// 02088886666. The mobile number and 95105888 pass unchanged.
		String[][] toCallScreen = { { "13900139000", "13900139000" }, { "95105888", "95105888" },
				{ "88886666", "02088886666" } };
		for (String[] c : toCallScreen) {
			Intent started = dial(main, c[0]);
			assertEquals(ConversationActivity.class.getName(), started.getComponent().getClassName());
			assertEquals(c[1], started.getStringExtra("phone"));
		}
		// These numbers skip the call-back and start ACTION_CALL directly with a tel: URI.
		for (String number : new String[] { "4008001234", "8008001234", "10086" }) {
			Intent started = dial(main, number);
			assertEquals(Intent.ACTION_CALL, started.getAction());
			assertEquals(Uri.parse("tel:" + number), started.getData());
		}
		// Twelve digits, the user's own number and an empty field are each refused with a toast
		// and start nothing.
		String[][] refused = { { "123456789012", "无效号码!" }, { TestUser.PHONE, "不能拨打自己的号码!" }, { "", "号码不能为空!" } };
		for (String[] c : refused) {
			assertNull(dial(main, c[0]));
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
		}
		// With no active network, even a valid mobile number is refused.
		shadowOf((ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertNull(dial(main, "13900139000"));
		assertEquals("无网络状态!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void callBackComesAndScreenStaysUntilExitCall() {
		GarverenMainActivity main = Robolectric.buildActivity(GarverenMainActivity.class).setup().get();
		// The controller is kept so the activity can later be taken through pause, stop and
		// destroy.
		ActivityController<ConversationActivity> controller = Robolectric.buildActivity(ConversationActivity.class,
				dial(main, "13900139000")).setup();
		ConversationActivity call = controller.get();
		assertTrue(Screen.texts(call).contains("13900139000"));
		// The line under the number shows its attribution, read from the file fetched at login.
		assertTrue(Screen.texts(call).contains("北京 移动"));
		Wait.until("the call-back answer", () -> Screen.texts(call).contains("呼叫成功，请留意来电"));
		// The backend recorded the request as a pair: the user's own phone first, then the number
		// called.
		assertArrayEquals(new String[] { TestUser.PHONE, "13900139000" }, backend.dial.calls().get(0));
		assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.garveren.listenercall".equals(i.getAction())));

		// ads are on: the downloaded call-screen banners take turns
		ImageView banner = (ImageView) call.findViewById(R.id.loding_image);
		assertEquals(View.VISIBLE, banner.getVisibility());
		Set<Bitmap> shown = new HashSet<Bitmap>();
		// Collects each distinct bitmap seen while polling. Two of them means the banner has
		// switched at least once.
		Wait.until("both banners", () -> {
			Drawable d = banner.getDrawable();
			if (d instanceof BitmapDrawable) {
				shown.add(((BitmapDrawable) d).getBitmap());
			}
			return shown.size() == 2;
		});

		// Five seconds pass and the screen is still open, so it does not close on a timer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertFalse(call.isFinishing());
		// Only the exit_call broadcast finishes the screen.
		app.sendBroadcast(new Intent("com.garveren.exit_call"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(call.isFinishing());

		// Counts record broadcasts before destroy, which must add exactly one.
		long records = shadowOf(app).getBroadcastIntents().stream().filter(i -> "com.garveren.record".equals(i.getAction())).count();
		controller.pause().stop().destroy();
		assertEquals(records + 1, shadowOf(app).getBroadcastIntents().stream().filter(i -> "com.garveren.record".equals(i.getAction())).count());
		// The call is now in the records and is found by its number.
		Cursor c = CallRecordManager.getInstance().queryRecords(new String[] { "13900139000" });
		assertTrue(c.moveToFirst());
		assertEquals("13900139000", c.getString(c.getColumnIndex("user_name")));
		c.close();
	}

	@Test
	public void telLinkOpensCallScreenOnlyWhenSignedIn() {
		// The number arrives URL-encoded with a +86 prefix, a space and dashes. The screen shows
		// it reduced to 13900139000.
		Intent link = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:%2B86%20139-0013-9000"));
		// The manifest resolves a DIAL intent with a tel: URI to the call screen.
		assertEquals(ConversationActivity.class.getName(),
				app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
		ConversationActivity call = Robolectric.buildActivity(ConversationActivity.class, link).setup().get();
		assertTrue(Screen.texts(call).containsAll(java.util.Arrays.asList("13900139000", "北京 移动")));
		Wait.until("the call-back", () -> backend.dial.calls().size() == 1);
		assertEquals("13900139000", backend.dial.calls().get(0)[1]);

		// An empty session id counts as signed out.
		UserSession.getInstance().setSsid(""); // signed out
		ConversationActivity signedOut = Robolectric.buildActivity(ConversationActivity.class, link).setup().get();
		assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// The screen starts the login screen at once but finishes only after this short delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		assertTrue(signedOut.isFinishing());
	}

	@Test
	public void failedCallBackOffersDirectCall() throws Exception {
		// The service is created first so it is there to receive the number from the main screen.
		Robolectric.buildService(PhoneService.class).create();
		// a shortcut's number reaches the main screen, which hands it to the service
		Robolectric.buildActivity(GarverenMainActivity.class,
				new Intent(app, GarverenMainActivity.class).putExtra("phone", "7654321")).setup();
		// The call screen's start is recorded on the application's shadow.
		Intent toCall = shadowOf(app).getNextStartedActivity();
		assertEquals(ConversationActivity.class.getName(), toCall.getComponent().getClassName());
		ConversationActivity call = Robolectric.buildActivity(ConversationActivity.class, toCall).setup().get();
		// This number's call-back fails, and the screen shows the failure text.
		Wait.until("the call-back refused", () -> Screen.texts(call).contains("呼叫失败，请稍后再试"));
		Intent dialog = shadowOf(app).getNextStartedActivity();
		assertEquals(ConversationDialog.class.getName(), dialog.getComponent().getClassName());
		assertFalse(call.isFinishing());
		// The screen finishes within two seconds of the failure, not at once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(call.isFinishing());

		ConversationDialog failed = Robolectric.buildActivity(ConversationDialog.class, dialog).setup().get();
		assertTrue(Screen.texts(failed).containsAll(java.util.Arrays.asList("回拨没有接通，您可以直接拨打或联系客服。", "直接拨打", "联系客服")));
		// set_button starts a direct call to the same number.
		failed.findViewById(R.id.set_button).performClick();
		Intent direct = shadowOf(failed).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, direct.getAction());
		assertEquals(Uri.parse("tel:7654321"), direct.getData());
		// canl_button also starts an ACTION_CALL.
		failed.findViewById(R.id.canl_button).performClick();
		assertEquals(Intent.ACTION_CALL, shadowOf(failed).getNextStartedActivity().getAction());
		// no ring within the service's 20 s watch: it ends, and a later call is no call-back to answer
		long start = System.currentTimeMillis();
		// Waits in real time, up to 25 s, for the service's call_listenercall broadcast, since its
		// 20 s watch is not driven by the looper clock.
		while (sent("com.garveren.call_listenercall") == 0 && System.currentTimeMillis() - start < 25000) {
			Thread.sleep(100);
		}
		// Delivers whatever the watch posted to the main thread before the phone state changes.
		shadowOf(Looper.getMainLooper()).idle();
		TelephonyManager tm = (TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE);
		// A ringing call from another number after the watch has ended.
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "13512345678");
		shadowOf(Looper.getMainLooper()).idle();
		// Exactly one exit_call broadcast has been sent across the whole test.
		assertEquals(1, sent("com.garveren.exit_call"));
	}

	private long sent(String action) {
		// Counts every recorded broadcast with this action since the test began, since the shadow
		// keeps them all.
		return shadowOf(app).getBroadcastIntents().stream().filter(i -> action.equals(i.getAction())).count();
	}
}
