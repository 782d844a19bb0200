/*
 * Drives the call records tab of the main screen with records added straight to CallRecordManager,
 * and checks what the rows show and what taps start. Each test adds its records first, then builds
 * GarverenMainActivity and opens the tab, so the list loads them on its first pass. Records added
 * later appear only after a com.garveren.record broadcast. setUp resets shared statics, logs in
 * against a Backend that tearDown stops, and creates PhoneService before any screen. rowTexts
 * turns a row into its visible texts, so one assertion checks both what is shown and what is
 * hidden.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garveren.GarverenMainActivity;
import com.garveren.R;
import com.garveren.Screen;
import com.garveren.TestUser;
import com.garveren.Wait;
import com.garveren.defaults.DefaultsState;
import com.garveren.mak_money.ConversationActivity;
import com.garveren.service.PhoneService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import backend.Backend;

/** The call records tab: records written as calls write them, seen from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class CallRecordsTest {

	/**
	 * The backend TestUser.logIn returned, stopped after every test.
	 */
	Backend backend;

	@Before
	public void setUp() throws Exception {
		// The app's statics live as long as its process; each test is a fresh process here.
		CallRecordManager.instance = null;
		// pageSize is static, and scrollingToTheEndShowsFiftyMore counts on pages of 50, so a
		// value left by another test would change its counts.
		CallRecordFragment.pageSize = 50;
		// Clearing both lists keeps entries from an earlier test out of this test's defaults
		// state.
		DefaultsState.cachedEntries.clear();
		DefaultsState.pendingEntries.clear();
		backend = TestUser.logIn();
		// Every test runs with one PhoneService created before any activity is built.
		Robolectric.buildService(PhoneService.class).create();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** Today at the given hour and minute, as the epoch-millisecond text calls store. */
	public static String today(int hour, int minute) {
		// Only the hour and minute are set: the day, seconds and milliseconds stay those of now.
		// Two calls with the same arguments therefore give slightly rising values, and the row
		// shows only hours and minutes, so today(9, 5) reads "09:05".
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		return String.valueOf(c.getTimeInMillis());
	}

	/** The main screen's records tab; returns its list, laid out on a phone-sized screen. */
	static ListView openRecordsTab(GarverenMainActivity main) {
		main.findViewById(R.id.tab_rb_record).performClick();
		// The tab's view may be built after the click, so the list is looked up only once it
		// exists.
		Wait.until("the records list", () -> main.findViewById(R.id.callrecord_listview) != null);
		ListView list = (ListView) main.findViewById(R.id.callrecord_listview);
		// A ListView makes its child rows only on layout, so getChildAt would return null without
		// this.
		Screen.layout(list);
		return list;
	}

	static List<String> rowTexts(View row) {
		List<String> out = new ArrayList<String>();
		// Fields are read in a fixed order: name, count, number, time. A hidden field is left out,
		// so a single nameless call gives three texts (the number twice, then the time), while the
		// two 张三 calls give four, including "(2)".
		for (int id : new int[] { R.id.phone_name, R.id.call_number, R.id.phone, R.id.date_itme }) {
			TextView t = (TextView) row.findViewById(id);
			if (t.getVisibility() == View.VISIBLE) {
				out.add(t.getText().toString());
			}
		}
		return out;
	}

	@Test
	public void recordsTabGroupsNewestFirstDialsClearsAndReloads() throws Exception {
		CallRecordManager m = CallRecordManager.getInstance();
		m.addRecord("张三", "13800138001", today(9, 0), 30, 1, 0, -1);
		m.addRecord("", "13900139002", today(9, 5), 0, 1, 2, 0);
		m.addRecord("张三", "13800138001", today(9, 10), 60, 1, 0, -1);
		m.addRecord("", "18600186003", today(9, 20), 40, 1, 2, 1);
		GarverenMainActivity main = Robolectric.buildActivity(GarverenMainActivity.class).setup().get();
		ListView list = openRecordsTab(main);

		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Four records make three rows, because both calls to 13800138001 fall into one group.
		assertEquals(3, list.getAdapter().getCount());
		// Newest first: 09:20, then the 张三 group whose latest call is 09:10, then 09:05.
		assertEquals(List.of("18600186003", "18600186003", "09:20"), rowTexts(list.getChildAt(0)));
		assertEquals(List.of("张三", "(2)", "13800138001", "09:10"), rowTexts(list.getChildAt(1)));
		assertEquals(List.of("13900139002", "13900139002", "09:05"), rowTexts(list.getChildAt(2)));
		// One expected icon per row, in the same newest-first order; each is checked against the
		// resource its background drawable was created from.
		int[] icons = { R.drawable.noincall, R.drawable.tocall, R.drawable.missed };
		for (int i = 0; i < 3; i++) {
			assertEquals(icons[i], shadowOf(list.getChildAt(i).findViewById(R.id.switched_icon).getBackground())
					.getCreatedFromResId());
		}

		// The row's dial button opens ConversationActivity with the group's number in the "phone"
		// extra.
		list.getChildAt(1).findViewById(R.id.call_dial).performClick();
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(ConversationActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("13800138001", call.getStringExtra("phone"));

		// set_right_btn only asks; records go only after the positive button. The list is polled
		// because it does not empty at once.
		main.findViewById(R.id.set_right_btn).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(confirm.isShowing());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Wait.until("the cleared list", () -> list.getAdapter().getCount() == 0);

		// A call made after that writes its record and broadcasts com.garveren.record, as ConversationActivity does.
		m.addRecord("", "13900139002", today(9, 30), 10, 1, 0, -1);
		main.sendBroadcast(new Intent("com.garveren.record"));
		// One row after the reload, since the earlier records were cleared.
		Wait.until("the new call in the list", () -> list.getAdapter().getCount() == 1);
	}

	@Test
	public void aNewUsersEmptyTabStopsLoadingAndLeavesNoReceiver() throws Exception {
		// No records are added, as for a new user; the controller is kept so the screen can be
		// destroyed at the end.
		ActivityController<GarverenMainActivity> screen = Robolectric.buildActivity(GarverenMainActivity.class).setup();
		GarverenMainActivity main = screen.get();
		shadowOf(Looper.getMainLooper()).idle(); // the start's load has answered before the tab exists
		ListView list = openRecordsTab(main);
		// The loading dialog must close even though the load brings no records.
		Wait.until("the loading dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, list.getAdapter().getCount());
		screen.destroy();
		// After destroy, no receiver for com.garveren.dial is left registered on the application.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("com.garveren.dial")).isEmpty());
	}

	@Test
	public void longPressOffersCallAndDeleteWhichLeavesTheList() throws Exception {
		CallRecordManager m = CallRecordManager.getInstance();
		m.addRecord("张三", "13800138001", today(9, 0), 30, 1, 0, -1);
		m.addRecord("", "13900139002", today(9, 5), 0, 1, 0, -1);
		GarverenMainActivity main = Robolectric.buildActivity(GarverenMainActivity.class).setup().get();
		ListView list = openRecordsTab(main);

		// Row 1 is the older 09:00 call of 张三. Its menu shows the name, and its call item closes
		// the menu and starts the call with the number.
		list.getChildAt(1).findViewById(R.id.item_layout).performLongClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals("张三", ((TextView) popup.getContentView().findViewById(R.id.phone_item)).getText().toString());
		popup.getContentView().findViewById(R.id.call_phone).performClick();
		assertFalse(popup.isShowing());
		assertEquals("13800138001", shadowOf(main).getNextStartedActivity().getStringExtra("phone"));

		// Row 0 is the nameless 13900139002 call; deleting it closes the menu and leaves one row.
		list.getChildAt(0).findViewById(R.id.item_layout).performLongClick();
		popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.delete_phone).performClick();
		assertFalse(popup.isShowing());
		Wait.until("the deleted row to leave", () -> list.getAdapter().getCount() == 1);
		// Laid out again because the rows were rebuilt, so the first child is now 张三.
		Screen.layout(list);
		assertEquals("张三", ((TextView) list.getChildAt(0).findViewById(R.id.phone_name)).getText().toString());
	}

	/** A long press by touch opens the row's menu alone, not also its details on release. */
	@Test
	public void aLongPressOpensTheMenuAlone() throws Exception {
		CallRecordManager.getInstance().addRecord("张三", "13800138001", today(9, 0), 30, 1, 0, -1);
		GarverenMainActivity main = Robolectric.buildActivity(GarverenMainActivity.class).setup().get();
		View row = openRecordsTab(main).getChildAt(0).findViewById(R.id.item_layout);
		// Down at (10, 10), two seconds of looper time, then up at the same point. Two seconds is
		// past the long-press timeout, so the menu opens while the finger is still down.
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		row.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		// The release does not also count as a click: no activity is started.
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	/** A call to a short number lands on top of a shown row: it reads as unknown and opens nothing. */
	@Test
	public void aShortNumbersRowShowsUnknownAndOpensNothing() throws Exception {
		CallRecordManager m = CallRecordManager.getInstance();
		m.addRecord("张三", "13800138001", today(9, 0), 30, 1, 0, -1);
		GarverenMainActivity main = Robolectric.buildActivity(GarverenMainActivity.class).setup().get();
		ListView list = openRecordsTab(main);
		// Added after the list is shown, so only the broadcast brings it in; at 09:10 it is the
		// newest and becomes row 0.
		m.addRecord("", "110", today(9, 10), 0, 1, 0, -1);
		main.sendBroadcast(new Intent("com.garveren.record"));
		Wait.until("the new call in the list", () -> list.getAdapter().getCount() == 2);
		Screen.layout(list);
		// The name field reads 未知号码 and the number field is hidden, so only that label and the
		// time remain.
		assertEquals(List.of("未知号码", "09:10"), rowTexts(list.getChildAt(0)));
		list.getChildAt(0).findViewById(R.id.item_layout).performClick();
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	/** Paging: 50 rows a page, 50 more each time the list is scrolled to its end, never past the groups there are. */
	@Test
	public void scrollingToTheEndShowsFiftyMore() throws Exception {
		CallRecordManager m = CallRecordManager.getInstance();
		for (int i = 0; i < 120; i++) {
			// 120 distinct numbers make 120 groups. i % 60 keeps the minute in 0..59, so i and i +
			// 60 share a minute: i = 59 and i = 119 both fall at 08:59.
			m.addRecord("", String.valueOf(13800138000L + i), today(8, i % 60), 10, 1, 0, -1);
		}
		GarverenMainActivity main = Robolectric.buildActivity(GarverenMainActivity.class).setup().get();
		ListView list = openRecordsTab(main);
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		// Only the first page of 50 is in the adapter; its top row is 13800138119, the last one
		// added.
		assertEquals(50, list.getAdapter().getCount());
		assertEquals("13800138119", ((TextView) list.getChildAt(0).findViewById(R.id.phone)).getText().toString());

		// Resting part-way down loads nothing.
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(50, list.getAdapter().getCount());
		// Each scroll to the end adds a page: 50 + 50 = 100, then 100 + 20 = 120 because only 120
		// groups exist, then still 120 with nothing left.
		int[] pages = { 100, 120, 120 };
		for (int expected : pages) {
			// Selecting the last row and laying out puts the list at its end before the idle
			// event, which is what loads the next page.
			list.setSelection(list.getCount() - 1);
			Screen.layout(list);
			scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			assertEquals(expected, list.getAdapter().getCount());
		}
	}
}
