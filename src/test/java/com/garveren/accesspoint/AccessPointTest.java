package com.garveren.accesspoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garveren.R;
import com.garveren.Wait;
import com.garveren.activity.LoginActivity;
import com.garveren.activity.RegisteredActivity;
import com.garveren.activity.SettingActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;
import unnamed.AppUtils;

/** The access-point screen from the login, registration and settings screens. */
@RunWith(RobolectricTestRunner.class)
public class AccessPointTest {

	Backend backend;

	@After
	public void stop() {
		if (backend != null) {
			backend.stop();
		}
	}

	/** Taps the screen's access-point link and opens the screen it starts. */
	static AccessPointActivity openFrom(Activity from, int link) {
		from.findViewById(link).performClick();
		// Builds the screen from the intent the tapped link started, so its extras are the ones
		// the source screen sent.
		return Robolectric.buildActivity(AccessPointActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	/** Lays the screen out as a tall phone would show it. */
	static ListView laidOut(Activity a) {
		View root = a.getWindow().getDecorView();
		// The 1600-pixel height makes the ListView create a child for every point; a shorter
		// window could leave rows without a view.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 1600);
		return (ListView) a.findViewById(R.id.point_list);
	}

	/** The labels of the listed points, below the header. */
	static List<String> rows(Activity a) {
		ListView list = laidOut(a);
		List<String> out = new ArrayList<String>();
		// Starts after the header views, so the list's header is not read as a point.
		for (int i = list.getHeaderViewsCount(); i < list.getChildCount(); i++) {
			out.add(((TextView) list.getChildAt(i).findViewById(R.id.text_point)).getText().toString());
		}
		return out;
	}

	static void tapRow(Activity a, String label) {
		ListView list = laidOut(a);
		for (int i = list.getHeaderViewsCount(); i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (((TextView) row.findViewById(R.id.text_point)).getText().toString().equals(label)) {
				// Clicks the row's relative_point view rather than the row itself, so the row's
				// own click handler runs.
				row.findViewById(R.id.relative_point).performClick();
				return;
			}
		}
		// Fails the test when no laid-out row has the given label.
		throw new AssertionError("no row " + label);
	}

	/** Waits for a new result dialog and returns its text. */
	static String resultAfter(AlertDialog before) {
		// Waits until the newest dialog differs from the given one and has a title view, so a
		// dialog left over from an earlier step does not count; null accepts any dialog.
		Wait.until("the result dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != before && title() != null);
		return title().getText().toString();
	}

	static TextView title() {
		return (TextView) ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.dialog_title);
	}

	static void pressOk() {
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.layout_bt).performClick();
		// idleFor moves the main looper's clock forward 200 ms, running delayed tasks posted after
		// the click as well.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	@Test
	public void listTestAndKeepDefaultAndRefresh() throws Exception {
		backend = Backend.start();
		AccessPointActivity fromLogin = openFrom(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.text_point);
		assertEquals(Arrays.asList("接入点ac1", "接入点ac2"), rows(fromLogin));
		tapRow(fromLogin, "接入点ac1");
		// No alert dialog existed before this step, so null serves as the earlier dialog.
		assertEquals("接入点可用", resultAfter(null));
		pressOk();
		assertTrue(fromLogin.isFinishing());
		// A point that tests well becomes the primary base URL, and its m host is kept alongside
		// it.
		assertEquals("http://ac1.service.example/", AppUtils.getPrimaryBaseUrl());
		assertEquals("m1.service.example", AppUtils.getAccessPointM());

		AccessPointActivity fromReg = openFrom(Robolectric.buildActivity(RegisteredActivity.class).setup().get(), R.id.text_point);
		laidOut(fromReg);
		// Taken after layout, so any dialog shown before the click is ruled out as the result.
		AlertDialog kept = ShadowAlertDialog.getLatestAlertDialog();
		fromReg.findViewById(R.id.layout_select_moren).performClick();
		assertEquals("接入点可用", resultAfter(kept));
		// The layout_select_moren control tests the fixed address recorded here and switches the
		// base URL to the ac host.
		assertTrue(backend.requests().contains("default-point.example/test/ap"));
		assertEquals("http://ac.service.example/", AppUtils.getPrimaryBaseUrl());

		backend.addPoint("ac9.service.example", "m9.service.example", "wap9.service.example");
		AccessPointActivity fromSettings = openFrom(Robolectric.buildActivity(SettingActivity.class).setup().get(),
				R.id.layout_point_set);
		// Refreshing fetches the list again; the new point is added at the end and the screen
		// stays open.
		laidOut(fromSettings).findViewById(R.id.refresh_lay).performClick();
		Wait.until("the new list", () -> rows(fromSettings).contains("接入点ac9"));
		assertEquals(Arrays.asList("接入点ac1", "接入点ac2", "接入点ac9"), rows(fromSettings));
		assertFalse(fromSettings.isFinishing());

		// a point that does not answer is refused and not kept
		backend.setDown("ac9.service.example", true);
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		tapRow(fromSettings, "接入点ac9");
		assertEquals("接入点不可用", resultAfter(before));
		pressOk();
		assertFalse(fromSettings.isFinishing());
		assertEquals("http://ac.service.example/", AppUtils.getPrimaryBaseUrl());

		// so is one whose test answers a failure code
		backend.setFailing("ac2.service.example");
		before = ShadowAlertDialog.getLatestAlertDialog();
		tapRow(fromSettings, "接入点ac2");
		assertEquals("接入点不可用", resultAfter(before));
		pressOk();
		assertEquals("http://ac.service.example/", AppUtils.getPrimaryBaseUrl());

		// the checked row, reused by the list for another point, tests that point when tapped
		before = ShadowAlertDialog.getLatestAlertDialog();
		tapRow(fromSettings, "接入点ac1");
		assertEquals("接入点可用", resultAfter(before));
		pressOk();
		ListView list = laidOut(openFrom(Robolectric.buildActivity(SettingActivity.class).setup().get(), R.id.layout_point_set));
		// Takes the view of the first listed row from a fresh settings screen.
		View checked = list.getChildAt(list.getHeaderViewsCount());
		// Passes that view to the adapter as the recycled view for the next position, so the same
		// object is rebound to another point.
		list.getAdapter().getView(list.getHeaderViewsCount() + 1, checked, list);
		before = ShadowAlertDialog.getLatestAlertDialog();
		checked.findViewById(R.id.relative_point).performClick();
		// Tapping the rebound view must test the point it now shows, and the test expects the
		// success text.
		assertEquals("接入点可用", resultAfter(before));
	}
}
