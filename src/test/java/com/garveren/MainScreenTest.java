/*
 * Drives the main screen after two logins. It checks the opening tab chosen by the "index" extra
 * and the tab colours, that each login and each opened screen fetches sys/config once, and that a
 * server alert shows only once across screens. It then checks the exit menu's dialog and that the
 * quit broadcast finishes every open main screen.
 */
package com.garveren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import unnamed.AdConfig;
import unnamed.LoginUtils;

/** The main screen: its start tab, the tab bar, sys/config, the login's alert, the exit menu and the quit broadcast. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	Backend backend;

	@After
	public void stop() {
		if (backend != null) {
			backend.stop();
		}
	}

	static long count(Backend backend, String path) {
		// Counts recorded request paths ending in "/" plus the given path, so "sys/config" matches
		// it under any host.
		return backend.requests().stream().filter(r -> r.endsWith("/" + path)).count();
	}

	/** The alert dialogs shown so far with this title. */
	static List<AlertDialog> alerts(String title) {
		List<AlertDialog> out = new ArrayList<AlertDialog>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Only AlertDialogs are compared, and a null title becomes "null" through
			// String.valueOf and so never matches.
			if (d instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
				out.add((AlertDialog) d);
			}
		}
		return out;
	}

	@Test
	public void opensOnIndexTabFetchesConfigShowsAlertOnceSwitchesTabsAndExits() throws Exception {
		// logIn already signs in once; the login below makes a second one.
		backend = TestUser.logIn();
		backend.setAlert("系统公告", "新年充值有礼", 3);
		LoginUtils.login(RuntimeEnvironment.getApplication(), TestUser.PHONE, TestUser.PASSWORD, null);
		Wait.until("the logins' config fetches", () -> count(backend, "sys/config") == 2 && AdConfig.adEnabled);
		// Turned off so that the screen's own fetch shows as a change in AdConfig.adEnabled.
		backend.sys.adSwitch = false;

		// Index 3 asks the screen to open on tab 3, the one checked below through tab_rb_make.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), GarverenMainActivity.class).putExtra("index", 3);
		GarverenMainActivity main = Robolectric.buildActivity(GarverenMainActivity.class, open).setup().get();
		int blue = main.getResources().getColor(R.color.sky_blue);
		RadioButton make = main.findViewById(R.id.tab_rb_make);
		RadioButton record = main.findViewById(R.id.tab_rb_record);
		assertEquals(3, main.tabHost.getCurrentTab());
		assertTrue(make.isChecked());
		assertEquals(blue, make.getCurrentTextColor());
		// Only the current tab is coloured sky_blue; the others stay black.
		assertEquals(Color.BLACK, ((RadioButton) main.findViewById(R.id.tab_rb_dial)).getCurrentTextColor());
		// The third request comes from opening the screen, and it carries the switched-off ad
		// setting.
		Wait.until("the screen's config fetch", () -> count(backend, "sys/config") == 3 && !AdConfig.adEnabled);
		assertEquals(1, alerts("系统公告").size());
		assertEquals("新年充值有礼", shadowOf(alerts("系统公告").get(0)).getMessage().toString());

		record.performClick();
		// Runs the posted tab change before the tab and colours are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, main.tabHost.getCurrentTab());
		assertEquals(blue, record.getCurrentTextColor());
		assertEquals(Color.BLACK, make.getCurrentTextColor());

		// the alert was shown once: a main screen opened again shows none
		GarverenMainActivity again = Robolectric.buildActivity(GarverenMainActivity.class).setup().get();
		// Without an "index" extra the screen opens on tab 0.
		assertEquals(0, again.tabHost.getCurrentTab());
		assertEquals(1, alerts("系统公告").size());

		// Opening the menu on the second screen shows the exit dialog there; main is left open for
		// the broadcast below.
		shadowOf(again).clickMenuItem(R.id.menu_exit);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.exit_alter), shadowOf(exit).getTitle().toString());
		assertEquals(main.getString(R.string.setting_logoutsoft), shadowOf(exit).getMessage().toString());
		assertTrue(exit.isShowing());

		main.sendBroadcast(new Intent("com.garveren.quit.app"));
		shadowOf(Looper.getMainLooper()).idle();
		// Both screens finish, so every open main screen listens for the quit broadcast.
		assertTrue(main.isFinishing());
		assertTrue(again.isFinishing());
	}
}
