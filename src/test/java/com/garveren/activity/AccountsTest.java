/*
 * Drives the account screens under Robolectric against a Backend started per test, checking what
 * the user sees (the next started activity, result codes, toasts, dialogs) together with what the
 * backend and the prefs file hold afterwards. Each test builds its activities directly. It takes
 * the intents they start from the shadow queue with open or started, and hands results back with
 * giveBack, because the separately built activities are not linked the way a real task would link
 * them. The backend field is shared with stop, which shuts it down after every test. freshInstall
 * runs before each test and is called again inside a test to act as an app restart. Server replies
 * arrive asynchronously, so outcomes are awaited with Wait.until rather than asserted at once.
 */
package com.garveren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.garveren.GarverenMainActivity;
import com.garveren.R;
import com.garveren.TestUser;
import com.garveren.Wait;
import com.garveren.service.PhoneService;
import com.garveren.view.MiBaoDialog;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import unnamed.AppUtils;
import unnamed.UserSession;
import unnamed.UserStore;

/** Accounts from the entry screen: register, log in, log in again, log out, security question and password recovery. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

	/**
	 * The account TestUser.logIn signs in with, so the UI-driven tests and the backend checks use
	 * the same phone and password.
	 */
	static final String PHONE = TestUser.PHONE, PWD = TestUser.PASSWORD;
	/**
	 * Assigned inside each test, because some tests start a bare backend and others a logged-in
	 * one.
	 */
	Backend backend;

	@Before
	public void freshInstall() throws Exception {
		// a phone with its SD card in, and no session in memory from an earlier test
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestUser.freshInstall();
	}

	@After
	public void stop() {
		// Still null when a test fails before it starts a backend.
		if (backend != null) {
			backend.stop();
		}
	}

	/**
	 * The prefs file whose user_ssid, user_phone, user_id and sessid_expire keys the tests read
	 * and edit; mode 0 is Context.MODE_PRIVATE.
	 */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.garveren.prefs", 0);
	}

	/** Whether the next activity started (taken off the queue) is of that type. */
	static boolean started(Activity from, Class<?> type) {
		// getNextStartedActivity removes the intent it returns. A poll such as Wait.until(..., ()
		// -> started(...)) therefore consumes one queued start per call and drops any start of
		// another type.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// An empty queue gives null, and an implicit intent has no component; both count as not
		// started.
		return intent != null && intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName());
	}

	/** Builds the activity of that type that was started next. */
	static <T extends Activity> T open(Activity from, Class<T> type) {
		Intent intent;
		// Skips queued starts of other types. If the queue runs dry, or an implicit intent comes
		// first, getComponent throws NullPointerException, so the caller must already have caused
		// a start of this type.
		do {
			intent = shadowOf(from).getNextStartedActivity();
		} while (!type.getName().equals(intent.getComponent().getClassName()));
		// setup runs create, start and resume with the captured intent, so its extras are read and
		// the views exist before the test touches them.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Returns what the finished screen handed back to the one that opened it. */
	static void giveBack(Activity to, Activity from) {
		// The intent that started from is the one to passed to startActivityForResult, so
		// receiveResult can match its request code and call to's onActivityResult with from's
		// result code and data.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(),
				shadowOf(from).getResultIntent());
	}

	static AlertDialog dialog() {
		// Null when no dialog has been shown yet; callers such as the Wait on the success dialog
		// check for that.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/** Presses a button of the latest dialog; its listener runs once the main looper has run. */
	static void press(int button) {
		dialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	boolean requested(String path) {
		// An exact element match against the backend's request log, so only that host and path
		// count.
		return backend.requests().contains("ac.service.example/" + path);
	}

	@Test
	public void registerThenLoggedInToMainScreen() throws Exception {
		backend = Backend.start();
		StartLoginActivity start = Robolectric.buildActivity(StartLoginActivity.class).setup().get();
		start.findViewById(R.id.reg_bt).performClick();
		RegisteredActivity reg = open(start, RegisteredActivity.class);
		type(reg, R.id.edit_phone, PHONE);
		type(reg, R.id.edit_pwd, PWD);
		reg.findViewById(R.id.reg_id).performClick();
		// The screen finishes only after the backend has answered the registration.
		Wait.until("registration", reg::isFinishing);
		// 1001 is the result code the entry screen receives through giveBack below, after which it
		// moves on to the main screen.
		assertEquals(1001, shadowOf(reg).getResultCode());
		assertTrue(backend.checkPassword(PHONE, PWD));
		giveBack(start, reg);
		// Reacting to 1001, the entry screen starts the main screen and finishes itself, which the
		// next line checks.
		Wait.until("the main screen", () -> started(start, GarverenMainActivity.class));
		assertTrue(start.isFinishing());
		// The saved session id must be one the backend still accepts, not merely a non-empty
		// string.
		assertTrue(backend.isLive(prefs().getString("user_ssid", "")));
	}

	@Test
	public void logInSavesSessionAndClosesEntry() throws Exception {
		backend = Backend.start();
		// The account exists on the backend before the UI is used, so only the login path is
		// exercised.
		backend.register(PHONE, PWD);
		StartLoginActivity start = Robolectric.buildActivity(StartLoginActivity.class).setup().get();
		start.findViewById(R.id.login_bt).performClick();
		LoginActivity login = open(start, LoginActivity.class);
		type(login, R.id.edit_name, PHONE);
		type(login, R.id.edit_pwd, PWD);
		login.findViewById(R.id.login_id).performClick();
		// The main screen is started by the login screen; the entry screen under it closes
		// separately.
		Wait.until("the main screen", () -> started(login, GarverenMainActivity.class));
		Wait.until("the entry screen closed by com.garveren.exit_start", start::isFinishing);
		assertTrue(login.isFinishing());
		assertTrue(backend.isLive(prefs().getString("user_ssid", "")));
		assertEquals(PHONE, prefs().getString("user_phone", ""));
		// the account is kept in the app's own files, not on the shared SD card
		assertFalse(new File(UserStore.getStorageDirectory(), "Entrance").exists());
		// Files.readString holds the stored account as text, so a plain contains check finds both
		// the phone and the password.
		String entrance = Files.readString(new File(login.getFilesDir(), "Entrance").toPath());
		assertTrue(entrance, entrance.contains(PHONE) && entrance.contains(PWD));
	}

	@Test
	public void entryReusesLiveSessionElseLogsInAgain() throws Exception {
		backend = TestUser.logIn();
		StartLoginActivity live = Robolectric.buildActivity(StartLoginActivity.class).setup().get();
		// No wait is needed: with a live stored session the entry screen starts the main screen
		// during setup, without a network round trip.
		assertTrue(started(live, GarverenMainActivity.class));
		assertTrue(live.isFinishing());
		// The only login request is the one TestUser.logIn made, which shows the entry screen
		// reused the session rather than logging in.
		assertEquals(1, backend.requests().stream().filter(r -> r.endsWith("user/login")).count());

		// a day later: the stored session has run out here and on the backend
		String old = UserSession.getInstance().getSsid();
		backend.expireSession(old);
		// An expiry one millisecond in the past makes the stored session stale on the device too,
		// not just on the backend.
		prefs().edit().putLong("sessid_expire", System.currentTimeMillis() - 1).commit();
		// Clears the in-memory session again, so the next entry screen can only go by what prefs
		// and files hold.
		freshInstall();
		StartLoginActivity again = Robolectric.buildActivity(StartLoginActivity.class).setup().get();
		Wait.until("the main screen", () -> started(again, GarverenMainActivity.class));
		String ssid = prefs().getString("user_ssid", "");
		// A different id proves a fresh login took place instead of the expired session being
		// reused.
		assertNotEquals(old, ssid);
		assertTrue(backend.isLive(ssid));

		// prefs lost: nothing in prefs, the Entrance file still there
		prefs().edit().clear().commit();
		// With prefs cleared, only the Entrance file written at login remains for the entry screen
		// to log in from.
		freshInstall();
		StartLoginActivity reinstalled = Robolectric.buildActivity(StartLoginActivity.class).setup().get();
		Wait.until("the main screen", () -> started(reinstalled, GarverenMainActivity.class));
		assertTrue(backend.isLive(prefs().getString("user_ssid", "")));
	}

	@Test
	public void expiredSessionMakesPhoneServiceLogInAgain() throws Exception {
		backend = TestUser.logIn();
		// The service must exist before the expired request so it can react to the answer and log
		// in again.
		Robolectric.buildService(PhoneService.class).create();
		String old = UserSession.getInstance().getSsid();
		backend.expireSession(old);
		// any request now answers 2: here the security settings asking for their status
		Robolectric.buildActivity(SettingMibaoActivity.class, new Intent().putExtra("entrance", "setting")).setup();
		// Defaulting to old means a missing key does not count as a change; only a new stored id
		// ends the wait.
		Wait.until("a new session", () -> !old.equals(prefs().getString("user_ssid", old)));
		assertTrue(backend.isLive(prefs().getString("user_ssid", "")));
	}

	@Test
	public void logoutRowEndsSessionAndReturnsToEntry() throws Exception {
		backend = TestUser.logIn();
		String ssid = UserSession.getInstance().getSsid();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.logout_lin).performClick();
		// In the logout confirmation the negative button is the one that goes ahead.
		press(AlertDialog.BUTTON_NEGATIVE);
		Wait.until("the entry screen", () -> started(settings, StartLoginActivity.class));
		assertTrue(settings.isFinishing());
		assertFalse(backend.isLive(ssid));
		// The "?" default tells an emptied key apart from a removed one; the key must remain, set
		// to an empty string.
		assertEquals("", prefs().getString("user_ssid", "?"));
		assertEquals("", prefs().getString("user_id", "?"));
		// Logout also deletes the stored account, so the entry screen cannot log in again on its
		// own.
		assertFalse(new File(settings.getFilesDir(), "Entrance").exists());
	}

	@Test
	public void exitMenuEndsSessionAndQuits() throws Exception {
		backend = TestUser.logIn();
		String ssid = UserSession.getInstance().getSsid();
		GarverenMainActivity main = Robolectric.buildActivity(GarverenMainActivity.class).setup().get();
		// An array, so the anonymous security manager can write the exit status; -1 means
		// System.exit has not been called.
		int[] exit = { -1 };
		// checkPermission allows everything else. checkExit records the status and throws, so the
		// app's System.exit returns into the test instead of ending the JVM running the tests.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exit[0] = status;
				throw new SecurityException("the test keeps its JVM");
			}
		});
		try {
			shadowOf(main).clickMenuItem(R.id.menu_exit);
			press(AlertDialog.BUTTON_NEGATIVE);
			Wait.until("the app to quit", () -> exit[0] == 0);
		} finally {
			// Runs even if the wait times out, so later tests run without the exit trap.
			System.setSecurityManager(null);
		}
		assertTrue(main.isFinishing());
		assertFalse(backend.isLive(ssid));
		assertEquals("", prefs().getString("user_ssid", "?"));
		// Quitting also stops PhoneService, seen as the next stopped service recorded on the
		// application.
		assertEquals(PhoneService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void securityQuestionThenPasswordRecovery() throws Exception {
		backend = TestUser.logIn();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Setting up the settings screen starts MiBaoDialog by itself for this logged-in user, so
		// the prompt is taken from its start queue.
		MiBaoDialog prompt = open(settings, MiBaoDialog.class);
		assertTrue(AppUtils.isPhoneMibaoEnabled());
		prompt.findViewById(R.id.set_button).performClick();
		SettingMibaoActivity set = open(prompt, SettingMibaoActivity.class);
		// The form is touched only after the status request has gone out.
		Wait.until("the status", () -> requested("user/get_verify_status"));
		set.findViewById(R.id.select_relative).performClick();
		// Item 1 is the second question, which is why the backend must end up holding the select_2
		// string.
		shadowOf(dialog()).clickOnItem(1);
		type(set, R.id.select_edit, "北京");
		set.findViewById(R.id.set_right_btn).performClick();
		// The dialog may be null or another one until the backend answers, so the wait checks
		// both.
		Wait.until("设置成功!", () -> dialog() != null && "设置成功!".equals(shadowOf(dialog()).getMessage().toString()));
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(set.isFinishing());
		assertEquals(set.getString(R.string.select_2), backend.user(PHONE).question);
		assertTrue(AppUtils.isUserMibaoEnabled());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.forget_pwd).performClick();
		SettingMibaoActivity find = open(login, SettingMibaoActivity.class);
		// the phone's user has set the question and the email: recovery still offers 确定 on both tabs
		AppUtils.setUserProblemFlag(true);
		// Visits the second tab and then the first, checking the confirm button is shown on each.
		for (int tab : new int[] { R.id.text2, R.id.text1 }) {
			find.findViewById(tab).performClick();
			assertEquals(View.VISIBLE, find.findViewById(R.id.set_right_btn).getVisibility());
		}
		type(find, R.id.phone_edit, PHONE);
		find.findViewById(R.id.select_relative).performClick();
		shadowOf(dialog()).clickOnItem(1);
		type(find, R.id.select_edit, "北京");
		type(find, R.id.pwd_edit, "new&pw9");
		find.findViewById(R.id.set_right_btn).performClick();
		Wait.until("the success dialog", () -> "恭喜您,您的密保验证成功!".equals(shadowOf(dialog()).getMessage().toString()));
		// The backend must hold the new password before the dialog is dismissed.
		assertTrue(backend.checkPassword(PHONE, "new&pw9"));
		press(AlertDialog.BUTTON_POSITIVE);
		// 1002 is the result the login screen receives through giveBack, after which it starts the
		// main screen.
		assertEquals(1002, shadowOf(find).getResultCode());
		giveBack(login, find);
		Wait.until("the main screen", () -> started(login, GarverenMainActivity.class));
	}

	@Test
	public void registrationRefusesBadInputAndTakenPhone() throws Exception {
		backend = Backend.start();
		backend.register(PHONE, PWD);
		RegisteredActivity reg = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
		// Ten digits are rejected on the device with a toast and no request.
		type(reg, R.id.edit_phone, "1380013800");
		type(reg, R.id.edit_pwd, PWD);
		reg.findViewById(R.id.reg_id).performClick();
		assertEquals(reg.getString(R.string.findpwd_right_phonenumber), ShadowToast.getTextOfLatestToast());
		type(reg, R.id.edit_phone, "13900139000");
		// Both a five-character and a thirteen-character password get the same local refusal.
		for (String pwd : new String[] { "abc12", "abcdefg123456" }) {
			// Cleared so each assertion sees the toast from this click only.
			ShadowToast.reset();
			type(reg, R.id.edit_pwd, pwd);
			reg.findViewById(R.id.reg_id).performClick();
			assertEquals(reg.getString(R.string.rg_pwd_null), ShadowToast.getTextOfLatestToast());
		}
		Wait.until("nothing", () -> true);
		// None of the refused inputs above reached the backend.
		assertFalse(requested("user/reg"));

		type(reg, R.id.edit_phone, PHONE);
		type(reg, R.id.edit_pwd, "xyz789");
		reg.findViewById(R.id.reg_id).performClick();
		// A valid but taken phone passes the local checks; the refusal comes from the backend
		// reply.
		Wait.until("该手机号已注册", () -> reg.getString(R.string.user_name_reg_there).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(reg.isFinishing());
		// The existing account's password is unchanged by the refused registration.
		assertTrue(backend.checkPassword(PHONE, PWD));
	}

	@Test
	public void loginRefusesBadInputAndWrongPassword() throws Exception {
		backend = Backend.start();
		backend.register(PHONE, PWD);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Eleven digits starting with 2 are still refused locally as a phone number.
		type(login, R.id.edit_name, "23800138000");
		type(login, R.id.edit_pwd, PWD);
		login.findViewById(R.id.login_id).performClick();
		assertEquals(login.getString(R.string.findpwd_right_phonenumber), ShadowToast.getTextOfLatestToast());
		type(login, R.id.edit_name, PHONE);
		// A thirteen-character password is refused locally, the same way a short one is on
		// registration.
		type(login, R.id.edit_pwd, "abc1234567890");
		login.findViewById(R.id.login_id).performClick();
		assertEquals(login.getString(R.string.pwd_null), ShadowToast.getTextOfLatestToast());
		Wait.until("nothing", () -> true);
		assertFalse(requested("user/login"));

		// A six-character wrong password passes the local checks and is refused by the backend.
		type(login, R.id.edit_pwd, "abc124");
		login.findViewById(R.id.login_id).performClick();
		Wait.until("手机号或密码错误", () -> login.getString(R.string.user_name_error).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		// A refused login stores no session id.
		assertEquals("", prefs().getString("user_ssid", ""));
	}
}
