/*
 * Tests the settings screen and the pages its rows open, checking each page against the Backend,
 * the app's preferences and the intents it starts. openSettings logs in and opens the screen from
 * the home tab, taking the security prompt the screen starts first. tap clicks a view, runs
 * pending main-looper work and takes the next started intent, and open builds the activity that
 * intent names. Robolectric queues started intents, so each tap must take its own intent before
 * the next one, or a later check would read a stale one. stop shuts down the Backend that
 * openSettings started.
 */
package com.garveren.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garveren.GarverenMainActivity;
import com.garveren.R;
import com.garveren.TestUser;
import com.garveren.Wait;
import com.garveren.accesspoint.AccessPointActivity;
import com.garveren.activity.SettingActivity;
import com.garveren.activity.SettingMibaoActivity;
import com.garveren.mak_money.ConversationActivity;
import com.garveren.view.MiBaoDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import unnamed.AppUtils;
import unnamed.HomeFragment;
import unnamed.HomeTabTest;

/** The settings screen from the home tab's settings tile: its rows, the toggle pages, area code, remove default, about, update check. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Set by openSettings, and null if a test failed before logging in.
	 */
	Backend backend;
	/**
	 * Kept so that later steps can reach the main activity and its dial pad.
	 */
	HomeFragment home;

	@After
	public void stop() {
		if (backend != null) {
			backend.stop();
		}
	}

	/** Logs in, taps the home tab's settings tile and opens the settings screen (past its one-time security prompt). */
	SettingActivity openSettings() throws Exception {
		backend = TestUser.logIn();
		home = HomeTabTest.openHome();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
				HomeTabTest.tap(home, R.id.soft_layout)).setup().get();
		// The screen starts the security prompt as soon as it is created. Taking that intent here
		// keeps it from being mistaken for a row's page.
		assertEquals(MiBaoDialog.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		return settings;
	}

	/** Taps a row; returns the intent it started, or null. */
	static Intent tap(Activity page, int id) {
		page.findViewById(id).performClick();
		// Runs work the click posted to the main thread, so a page started from a posted task is
		// already in the queue.
		shadowOf(Looper.getMainLooper()).idle();
		// Removes the intent from the queue, so no two taps see the same intent. It is null when
		// the tap started nothing, as happens with no network.
		return shadowOf(page).getNextStartedActivity();
	}

	/** Taps a row and opens the page it started. */
	static <T extends Activity> ActivityController<T> open(Activity page, int id, Class<T> cls) {
		Intent intent = tap(page, id);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// setup runs create, start and resume with the started intent, so the page reads the same
		// extras the row supplied.
		return Robolectric.buildActivity(cls, intent).setup();
	}

	static int drawn(Activity page, int id) {
		// Returns the drawable resource the view's background came from, such as
		// R.drawable.callerid_yes for a row switched on. This is how the toggle pages show their
		// state.
		return shadowOf(page.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void eachRowOpensItsPageAndTheNetworkCheckGuardsTheRowsThatNeedIt() throws Exception {
		SettingActivity settings = openSettings();
		// Map.of allows up to ten pairs and nine are used. Iteration order does not matter,
		// because each open takes only its own intent.
		Map<Integer, Class<?>> pages = Map.of(R.id.layout_balance, QueryBalanceActivity.class, R.id.layout_backup,
				MailListBackupActivity.class, R.id.layout_call_display, CallerIdActivity.class, R.id.layout_dial_key,
				Key_dialActivity.class, R.id.layout_autom_answer, BackAutomaticActivity.class, R.id.layout_code_set,
				CodesetActivity.class, R.id.layout_cancel_default, RemoveDefaultActivity.class, R.id.layout_about,
				AboutActivity.class, R.id.layout_point_set, AccessPointActivity.class);
		for (Map.Entry<Integer, Class<?>> row : pages.entrySet()) {
			open(settings, row.getKey(), row.getValue().asSubclass(Activity.class));
		}
		assertFalse(settings.findViewById(R.id.layout_call_set_up).isShown()); // no page behind it
		Intent mibao = tap(settings, R.id.layout_pwd_protection);
		assertEquals(SettingMibaoActivity.class.getName(), mibao.getComponent().getClassName());
		assertEquals("setting", mibao.getStringExtra("entrance"));
		Map<Integer, Integer> webPages = Map.of(R.id.layout_feedback, 2, R.id.layout_recharge, 3, R.id.layout_help, 4,
				R.id.layout_descriptionk, 5, R.id.layout_cooperation, 10);
		for (Map.Entry<Integer, Integer> row : webPages.entrySet()) {
			WebViewActivity web = open(settings, row.getKey(), WebViewActivity.class).get();
			// Every web row opens the same WebViewActivity and differs only in its type_web
			// number, from 2 to 10.
			assertEquals((int) row.getValue(), web.getIntent().getIntExtra("type_web", 0));
		}

		// without a network, the rows that need it only say so; the others still open
		shadowOf((ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		for (int id : new int[] { R.id.layout_pwd_protection, R.id.layout_point_set, R.id.layout_recharge, R.id.layout_help,
				R.id.layout_descriptionk, R.id.layout_cooperation, R.id.layout_update }) {
			// Reset for each row so that a toast from the previous row cannot pass this row's
			// check.
			ShadowToast.reset();
			assertNull(tap(settings, id));
			assertEquals(settings.getString(R.string.not_network_connon_msg), ShadowToast.getTextOfLatestToast());
		}
		// Feedback and the area code page still open without a network, so they are left out of
		// the check.
		assertEquals(WebViewActivity.class.getName(), tap(settings, R.id.layout_feedback).getComponent().getClassName());
		assertEquals(CodesetActivity.class.getName(), tap(settings, R.id.layout_code_set).getComponent().getClassName());
	}

	@Test
	public void callerIdSwitchesTheNumberDisplayAndLeavingSendsTheChange() throws Exception {
		SettingActivity settings = openSettings();
		// The Backend starts with the number shown, which is why the page opens on callerid_yes.
		backend.user(TestUser.PHONE).shownum = 1;

		// switched off and on again, leaving sends nothing
		ActivityController<CallerIdActivity> page = open(settings, R.id.layout_call_display, CallerIdActivity.class);
		assertEquals(R.drawable.callerid_yes, drawn(page.get(), R.id.prog_list_button));
		page.get().findViewById(R.id.layout_enter_setting).performClick();
		assertEquals(R.drawable.callerid_no, drawn(page.get(), R.id.prog_list_button));
		page.get().findViewById(R.id.layout_enter_setting).performClick();
		assertEquals(R.drawable.callerid_yes, drawn(page.get(), R.id.prog_list_button));
		// Toggled back to its starting state, the switch sends nothing on leaving.
		page.pause().stop().destroy();
		assertFalse(backend.requests().stream().anyMatch(r -> r.endsWith("user/set_shownum")));

		// switched off, the back bar leaves the page and sends it
		page = open(settings, R.id.layout_call_display, CallerIdActivity.class);
		page.get().findViewById(R.id.layout_enter_setting).performClick();
		page.get().findViewById(R.id.set_back_fh).performClick();
		assertTrue(page.get().isFinishing());
		// The check comes after destroy, by which point the change has reached the Backend as 0.
		page.pause().stop().destroy();
		assertEquals(0, backend.user(TestUser.PHONE).shownum);

		// reopened, the page shows off; switched on and left, it sends that
		page = open(settings, R.id.layout_call_display, CallerIdActivity.class);
		assertEquals(R.drawable.callerid_no, drawn(page.get(), R.id.prog_list_button));
		page.get().findViewById(R.id.layout_enter_setting).performClick();
		// There is no back bar this time. Leaving through the lifecycle alone still sends the
		// switch, back to 1.
		page.pause().stop().destroy();
		assertEquals(1, backend.user(TestUser.PHONE).shownum);
	}

	@Test
	public void keyToneAndAutoAnswerSwitchAndKeepTheirState() throws Exception {
		SettingActivity settings = openSettings();
		Context app = RuntimeEnvironment.getApplication();
		// These are parallel arrays: at each index, the row, the page it opens, and the preference
		// key that page keeps its switch in.
		int[] rows = { R.id.layout_dial_key, R.id.layout_autom_answer };
		Class<?>[] pages = { Key_dialActivity.class, BackAutomaticActivity.class };
		String[] prefs = { "dial_key", "back_auto" };
		for (int i = 0; i < rows.length; i++) {
			Activity page = open(settings, rows[i], pages[i].asSubclass(Activity.class)).get();
			// Both switches start on when nothing has been kept.
			assertEquals(R.drawable.callerid_yes, drawn(page, R.id.prog_list_button));
			page.findViewById(R.id.layout_enter_setting).performClick();
			assertEquals(R.drawable.callerid_no, drawn(page, R.id.prog_list_button));
			// The default passed is true, so reading false shows that false was written.
			assertFalse(app.getSharedPreferences("com.garveren.prefs", 0).getBoolean(prefs[i], true));
			Activity again = open(settings, rows[i], pages[i].asSubclass(Activity.class)).get();
			assertEquals(R.drawable.callerid_no, drawn(again, R.id.prog_list_button));
			again.findViewById(R.id.layout_enter_setting).performClick();
			// The default passed is false, so reading true shows that the switched-on state was
			// written.
			assertTrue(app.getSharedPreferences("com.garveren.prefs", 0).getBoolean(prefs[i], false));
		}
	}

	@Test
	public void areaCodeIsKeptAndPutInFrontOfALandlineWhenDialling() throws Exception {
		SettingActivity settings = openSettings();
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.garveren.prefs", 0);
		// The app fills area_code by itself after login, so the test waits for it before reading
		// the page.
		Wait.until("the phone's own area code", () -> prefs.getString("area_code", "").length() > 0);

		// the page shows the kept code; an empty entry keeps the page open; a new code is kept
		CodesetActivity page = open(settings, R.id.layout_code_set, CodesetActivity.class).get();
		EditText code = page.findViewById(R.id.edit_code);
		assertEquals(prefs.getString("area_code", ""), code.getText().toString());
		// An empty entry is not accepted, and the page stays open.
		code.setText("");
		page.findViewById(R.id.enter_btn).performClick();
		assertFalse(page.isFinishing());
		code.setText("010");
		page.findViewById(R.id.enter_btn).performClick();
		assertTrue(page.isFinishing());
		assertEquals("010", prefs.getString("area_code", ""));
		CodesetActivity again = open(settings, R.id.layout_code_set, CodesetActivity.class).get();
		assertEquals("010", ((EditText) again.findViewById(R.id.edit_code)).getText().toString());

		// a landline dialled without its area code is called with it
		GarverenMainActivity main = (GarverenMainActivity) home.getActivity();
		main.findViewById(R.id.tab_rb_dial).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Once the dial tab is selected, the dial pad is the fragment tagged 0.
		View pad = main.getSupportFragmentManager().findFragmentByTag("0").getView();
		// These eight keys enter 88886666, a landline number with no area code.
		for (int key : new int[] { R.id.dial_key_8, R.id.dial_key_8, R.id.dial_key_8, R.id.dial_key_8, R.id.dial_key_6,
				R.id.dial_key_6, R.id.dial_key_6, R.id.dial_key_6 }) {
			pad.findViewById(key).performClick();
		}
		// The call page is started from the main activity, so the intent is taken from there.
		Intent call = tap(main, R.id.call_phone);
		assertEquals(ConversationActivity.class.getName(), call.getComponent().getClassName());
		// The kept code is put in front: 010 plus 88886666 gives 01088886666.
		assertEquals("01088886666", call.getStringExtra("phone"));
	}

	@Test
	public void removeDefaultDialogAndAboutPage() throws Exception {
		SettingActivity settings = openSettings();
		RemoveDefaultActivity remove = open(settings, R.id.layout_cancel_default, RemoveDefaultActivity.class).get();
		remove.findViewById(R.id.btn_cancel_set).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(remove.getString(R.string.set_call_call), ((TextView) dialog.findViewById(R.id.calcle_message)).getText().toString());
		assertEquals(Color.WHITE, ((TextView) dialog.findViewById(R.id.calcle_message)).getCurrentTextColor()); // on the dark dialog
		// The positive button only closes the dialog and starts nothing.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(remove).getNextStartedActivity());
		remove.findViewById(R.id.btn_cancel_set).performClick();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The neutral button opens the system's app details page for this package.
		assertEquals(remove.getString(R.string.current_set), dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		Intent details = shadowOf(remove).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		assertEquals("package:com.garveren", details.getDataString());

		AboutActivity about = open(settings, R.id.layout_about, AboutActivity.class).get();
		// The shown version is read from the installed package, so changing the version needs no
		// change here.
		String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
		assertEquals(version, ((TextView) about.findViewById(R.id.version_id)).getText().toString());
		Intent site = tap(about, R.id.phone_net);
		assertEquals(WebViewActivity.class.getName(), site.getComponent().getClassName());
		assertEquals(AppUtils.getWapBaseUrl(), site.getStringExtra("url"));
		assertEquals(about.getString(R.string.about_mobile_wap), site.getStringExtra("name"));
		Intent service = tap(about, R.id.customer_text);
		assertEquals(Intent.ACTION_CALL, service.getAction());
		// The customer service row starts a direct call with ACTION_CALL, not a dial screen.
		assertEquals("tel:4000000000", service.getDataString());
	}

	@Test
	public void updateCheckDownloadsTheNewVersionOrSaysWhyNot() throws Exception {
		SettingActivity settings = openSettings();
		// Set before any update check, so every check below sees external storage as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		settings.findViewById(R.id.layout_update).performClick();
		// A dialog shows while the check runs and closes once the answer arrives.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// No upgradePath is set yet, and the check ends with no_update.
		Wait.until("no update", () -> settings.getString(R.string.no_update).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		String host = Uri.parse(AppUtils.getPrimaryBaseUrl()).getHost();
		// With the primary host down, the check itself fails with request_failinfo.
		backend.setDown(host, true);
		settings.findViewById(R.id.layout_update).performClick();
		Wait.until("the failure", () -> settings.getString(R.string.request_failinfo).equals(ShadowToast.getTextOfLatestToast()));
		backend.setDown(host, false);

		// the package can't be written: its progress closes
		backend.sys.upgradePath = "app/garveren-2.0.apk";
		// A directory with the package file's name, holding an entry, takes the file's place on
		// external storage, so the download cannot write the file.
		File blocked = new File(Environment.getExternalStorageDirectory(), "garveren-2.0.apk");
		new File(blocked, "x").mkdirs();
		settings.findViewById(R.id.layout_update).performClick();
		// The wait needs all three conditions: the latest dialog is the download progress, it
		// carries the update message, and it has closed.
		Wait.until("the progress closed", () -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
				&& settings.getString(R.string.update_are_content).equals(shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString())
				&& !ShadowDialog.getLatestDialog().isShowing());
		// The entry inside the directory is removed before the next check.
		new File(blocked, "x").delete();

		// a new version is downloaded with its progress shown, then handed to the installer
		settings.findViewById(R.id.layout_update).performClick();
		// The installer intent appears only after the download completes, so its arrival ends the
		// wait.
		Wait.until("the installer", () -> shadowOf(settings).peekNextStartedActivity() != null);
		Intent install = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("garveren-2.0.apk", apk.getName());
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(settings.getString(R.string.update_are_content), shadowOf(progress).getMessage().toString());
		// The progress bar counts in thousands of bytes using integer division, so a 25,600-byte
		// package gives a maximum of 25.
		assertEquals(apk.length() / 1000, progress.getMax());
		assertFalse(progress.isShowing());
		// The file on disk starts with the body the Backend returns for that path, which shows it
		// was written from the download.
		assertTrue(new String(Files.readAllBytes(apk.toPath())).startsWith("PK package app/garveren-2.0.apk"));
	}
}
