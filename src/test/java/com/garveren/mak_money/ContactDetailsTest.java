/*
 * Tests the contact details page, opened two ways: from the contacts list for a stored contact,
 * and from a call-records row for a number that isn't saved. Each test logs in, seeds call records
 * through the record manager, builds the main activity and follows each tap by reading the next
 * started intent. It then builds the next activity from that intent, so every page is reached as
 * the app itself launches it. The shared record manager and the defaults caches are reset before
 * each login so one test's data can't leak into the next.
 */
package com.garveren.mak_money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.garveren.GarverenMainActivity;
import com.garveren.PhoneContacts;
import com.garveren.R;
import com.garveren.Screen;
import com.garveren.TestUser;
import com.garveren.Wait;
import com.garveren.activity.ContactsActivity;
import com.garveren.defaults.DefaultsState;
import com.garveren.service.PhoneService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;

import backend.Backend;
import unnamed.CallRecordsTest;
import unnamed.CallRecordManager;
import unnamed.AttributionProvider;

/** Contact details, reached from the contacts list and from a call record. */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailsTest {

	/** The phone's contacts (the shared stand-in), where each contact also has a photo. */
	public static class ContactsWithPhotos extends PhoneContacts {
		/**
		 * Answers only URIs whose path ends in "/photo"; every other query falls through to the
		 * parent contacts. The photo is one row holding the bytes of an 8x8 RGB PNG, which the
		 * details page should show as a bitmap avatar.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			if (!uri.getPath().endsWith("/photo")) {
				return super.query(uri, projection, selection, args, order);
			}
			// The row below holds a single value, so this assumes the caller asks for a one-column
			// projection.
			MatrixCursor c = new MatrixCursor(projection);
			try {
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
				c.addRow(new Object[] { png.toByteArray() });
			} catch (Exception e) {
				// PNG encoding of an in-memory image shouldn't fail, so any failure is rethrown
				// unchecked rather than returning a cursor with no row.
				throw new RuntimeException(e);
			}
			return c;
		}
	}

	/**
	 * Set in setUp by the login and stopped in tearDown, so each test gets its own backend.
	 */
	Backend backend;

	@Before
	public void setUp() throws Exception {
		// Nulling the instance makes the next getInstance call build a fresh manager. Without
		// this, records added by an earlier test would appear in this test's lists and counts.
		CallRecordManager.instance = null;
		DefaultsState.cachedEntries.clear();
		DefaultsState.pendingEntries.clear();
		backend = TestUser.logIn();
	}

	/**
	 * Stops the backend that TestUser.logIn started, even when a test fails.
	 */
	@After
	public void tearDown() {
		backend.stop();
	}

	/** The numbers listed on the details page with their locations; each dial button carries its number. */
	static List<String> listedNumbers(ContactDetailsActivity details) {
		LinearLayout phones = (LinearLayout) details.findViewById(R.id.list_phone);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < phones.getChildCount(); i++) {
			View row = phones.getChildAt(i);
			String number = ((TextView) row.findViewById(R.id.phone_number)).getText().toString();
			// Each row's dial button must carry the row's number as its tag, since that tag is
			// what gets dialled.
			assertEquals(number, row.findViewById(R.id.call_dial).getTag());
			// Joins each number to its location text and trims the result, so a row with no
			// location yields only the number. For example "13700137000 " becomes "13700137000",
			// as the unsaved-number test expects.
			out.add((number + " " + ((TextView) row.findViewById(R.id.attribuiton_id)).getText()).trim());
		}
		return out;
	}

	@Test
	public void fromTheContactsListShowsNumbersRecordsEditAndShortcut() throws Exception {
		// Registers the photo-serving contacts under the contacts authority, so the app's contact
		// and photo queries reach it.
		Robolectric.setupContentProvider(ContactsWithPhotos.class, ContactsContract.AUTHORITY);
		long id = PhoneContacts.add("李四", "13800138005", "+86 139-0013-9006");
		CallRecordManager m = CallRecordManager.getInstance();
		// Of the four records, the blank-named one at 9:05 uses a number this contact doesn't
		// have, so it must not appear on the records tab.
		m.addRecord("李四", "13800138005", CallRecordsTest.today(9, 0), 30, 1, 0, -1);
		m.addRecord("", "13700137000", CallRecordsTest.today(9, 5), 30, 1, 0, -1);
		Calendar older = Calendar.getInstance(); // three days ago at 15:20
		older.add(Calendar.DAY_OF_MONTH, -3);
		older.set(Calendar.HOUR_OF_DAY, 15);
		older.set(Calendar.MINUTE, 20);
		// The record time is passed as epoch milliseconds in a string, like the times from
		// CallRecordsTest.today.
		m.addRecord("李四", "13900139006", String.valueOf(older.getTimeInMillis()), 30, 1, 0, -1);
		m.addRecord("李四", "13800138005", CallRecordsTest.today(9, 20), 30, 1, 0, -1);
		Robolectric.buildService(PhoneService.class).create();
		GarverenMainActivity main = Robolectric.buildActivity(GarverenMainActivity.class).setup().get();
		// Locations come from the attribution file, so the test waits until a lookup returns text.
		// Otherwise the details page could list numbers without their locations.
		Wait.until("the attribution file", () -> AttributionProvider.getInstance()
				.getAttribution(main, "13800138005", true).length() > 0);
		main.findViewById(R.id.dial_contacts).performClick();
		ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		ListView contactList = (ListView) contacts.findViewById(R.id.contact_list);
		Wait.until("the contact in the list", () -> contactList.getAdapter().getCount() == 1);
		// A ListView creates its child rows only when laid out, so getChildAt(0) would be null
		// without this.
		Screen.layout(contactList);
		contactList.getChildAt(0).findViewById(R.id.layout_enter).performClick();
		Intent open = shadowOf(contacts).getNextStartedActivity();
		ContactDetailsActivity details = Robolectric.buildActivity(ContactDetailsActivity.class, open).setup().get();

		assertEquals("李四", ((TextView) details.findViewById(R.id.phone_name)).getText().toString());
		assertTrue(details.findViewById(R.id.avatar_image).getBackground() instanceof BitmapDrawable);
		// The second stored number, "+86 139-0013-9006", is listed without its country code or
		// dashes, as 13900139006.
		assertEquals(List.of("13800138005 广东深圳 移动", "13900139006 北京 移动"), listedNumbers(details));
		((LinearLayout) details.findViewById(R.id.list_phone)).getChildAt(1).findViewById(R.id.call_dial).performClick();
		Intent call = shadowOf(details).getNextStartedActivity();
		assertEquals(ConversationActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("13900139006", call.getStringExtra("phone"));

		// The records tab: this contact's numbers only, newest first, grouped by number.
		details.findViewById(R.id.record_bt).performClick();
		assertEquals(View.VISIBLE, details.findViewById(R.id.record_layout).getVisibility());
		ListView records = (ListView) details.findViewById(R.id.call_record_list);
		// Expects two rows because records are grouped by number. The two 13800138005 calls make
		// one row and the older 13900139006 call makes the other.
		Wait.until("the contact's records", () -> records.getAdapter().getCount() == 2);
		Screen.layout(records);
		assertEquals("13800138005", ((TextView) records.getChildAt(0).findViewById(R.id.phone)).getText().toString());
		// The first row is the 13800138005 group, because its 9:20 call is the newest, and "(2)"
		// counts its 9:00 and 9:20 calls.
		assertEquals("(2)", ((TextView) records.getChildAt(0).findViewById(R.id.call_number)).getText().toString());
		assertEquals("13900139006", ((TextView) records.getChildAt(1).findViewById(R.id.phone)).getText().toString());
		// Older records show month and day plus time, in the same pattern the test formats here.
		assertEquals(new SimpleDateFormat("MM月dd日").format(older.getTime()) + " 15:20",
				((TextView) records.getChildAt(1).findViewById(R.id.phone_time)).getText().toString());

		// A stored contact is edited in the system's editor.
		details.findViewById(R.id.set_right_btn).performClick();
		Intent edit = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, edit.getAction());
		assertEquals("content://com.android.contacts/contacts/" + id, edit.getData().toString());

		// A home-screen shortcut after a confirm: named for the contact, dialling the first number.
		details.findViewById(R.id.creater_shortcut_bt).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// On this confirm the negative button is the one that goes ahead. The looper is then idled
		// so the shortcut broadcast is actually sent.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent shortcut = null;
		// Keeps the last install-shortcut broadcast, ignoring any other broadcasts the app sent.
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
				shortcut = sent;
			}
		}
		assertEquals("李四", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent launch = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		// The shortcut starts the login activity with the contact's first number, 13800138005,
		// rather than the details page.
		assertEquals("com.garveren.activity.StartLoginActivity", launch.getComponent().getClassName());
		assertEquals("13800138005", launch.getStringExtra("phone"));
	}

	@Test
	public void fromARecordRowOfAnUnsavedNumberOffersAddAndRecharge() throws Exception {
		CallRecordManager m = CallRecordManager.getInstance();
		// Two records of one unsaved number, grouped into a single row on the records tab.
		m.addRecord("", "13700137000", CallRecordsTest.today(9, 0), 30, 1, 0, -1);
		m.addRecord("", "13700137000", CallRecordsTest.today(9, 5), 30, 1, 0, -1);
		Robolectric.buildService(PhoneService.class).create();
		GarverenMainActivity main = Robolectric.buildActivity(GarverenMainActivity.class).setup().get();
		main.findViewById(R.id.tab_rb_record).performClick();
		// The records list exists only after its tab has loaded, so the test waits for the view
		// before using it.
		Wait.until("the records list", () -> main.findViewById(R.id.callrecord_listview) != null);
		ListView list = (ListView) main.findViewById(R.id.callrecord_listview);
		Screen.layout(list);
		list.getChildAt(0).findViewById(R.id.item_layout).performClick();
		ContactDetailsActivity details = Robolectric.buildActivity(ContactDetailsActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();

		// With no stored contact, the number itself stands in the name field.
		assertEquals("13700137000", ((TextView) details.findViewById(R.id.phone_name)).getText().toString());
		assertEquals(List.of("13700137000"), listedNumbers(details));
		ListView records = (ListView) details.findViewById(R.id.call_record_list);
		// The details page's record list is the grouped view, so two records give one row.
		Wait.until("the number's records", () -> records.getAdapter().getCount() == 1);

		// Not a saved contact: the right button adds it.
		details.findViewById(R.id.set_right_btn).performClick();
		Intent add = shadowOf(details).getNextStartedActivity();
		// For a number that isn't saved, the right button becomes an insert with the number in the
		// "phone" extra, where a stored contact got an edit.
		assertEquals(Intent.ACTION_INSERT, add.getAction());
		assertEquals("13700137000", add.getStringExtra("phone"));

		details.findViewById(R.id.make_money_bt).performClick();
		Intent recharge = shadowOf(details).getNextStartedActivity();
		// The recharge button finishes the details page and sends its intent back to the main
		// activity.
		assertTrue(details.isFinishing());
		GarverenMainActivity again = Robolectric.buildActivity(GarverenMainActivity.class, recharge).setup().get();
		// Rebuilt from that intent, the main activity opens on tab 3 with the recharge tab's radio
		// button checked.
		assertEquals(3, ((TabHost) again.findViewById(android.R.id.tabhost)).getCurrentTab());
		assertTrue(((RadioButton) again.findViewById(R.id.tab_rb_make)).isChecked());
	}
}
