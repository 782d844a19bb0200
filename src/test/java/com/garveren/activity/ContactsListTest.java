/*
 * Checks the contacts screen opened from the dial tab. The device contacts are filled through
 * PhoneContacts, PhoneService is created so it loads them, and ContactsActivity is then built from
 * the intent the dial tab's button starts. rows turns the rows currently laid out into
 * "header|name" strings, so letter grouping, the letter-bar jump, search, clearing and the reload
 * after a new contact can be compared as plain lists.
 */
package com.garveren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garveren.GarverenMainActivity;
import com.garveren.PhoneContacts;
import com.garveren.R;
import com.garveren.TestUser;
import com.garveren.Wait;
import com.garveren.mak_money.ContactDetailsActivity;
import com.garveren.service.PhoneService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import unnamed.DialTabTest;

/** The contacts list opened from the dial tab, and the contacts load that fills it. */
@RunWith(RobolectricTestRunner.class)
public class ContactsListTest {

	/**
	 * Set by TestUser.logIn in each test and shut down by stop.
	 */
	Backend backend;

	@After
	public void stop() {
		if (backend != null) {
			backend.stop();
		}
	}

	/** Logs in, lets PhoneService load the phone's contacts, and opens the list from the dial tab. */
	ContactsActivity openContacts() throws Exception {
		// The service is created before the main screen, and awaitContactsLoad waits until its
		// load has finished, so the list has its data when it opens.
		Robolectric.buildService(PhoneService.class).create();
		DialTabTest.awaitContactsLoad();
		GarverenMainActivity main = Robolectric.buildActivity(GarverenMainActivity.class).setup().get();
		// The fragment tagged "0" is the dial tab; its dial_contacts button starts the contacts
		// screen.
		main.getSupportFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.dial_contacts).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class, open).setup().get();
		// Runs the work posted while the screen was set up, so the adapter is filled before the
		// first assertion.
		shadowOf(Looper.getMainLooper()).idle();
		return contacts;
	}

	/** The shown rows as "header|name", header empty where none is shown. */
	static List<String> rows(ListView list) {
		// Runs pending main-looper work first. Only the children currently laid out are read, not
		// every adapter item, so after a jump the first row is the one scrolled to the top.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			String head = row.findViewById(R.id.head_lauout).getVisibility() == View.VISIBLE
					? ((TextView) row.findViewById(R.id.head_text)).getText().toString() : "";
			out.add(head + "|" + ((TextView) row.findViewById(R.id.contact_name)).getText());
		}
		return out;
	}

	static void touch(View view, int action, float x, float y) {
		// Down time and event time are the same instant, and meta state 0 means no modifier keys.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void listShowsLettersJumpsSearchesClearsAddsAndOpensContacts() throws Exception {
		backend = TestUser.logIn();
		PhoneContacts.install();
		// Given in no particular order, so the letter order on screen comes from the list's own
		// sorting by pinyin initial.
		String[] names = { "王五", "阿杜", "黄河", "白云", "陈明", "丁力", "胡军", "范冰", "高峰", "李四", "刘洋", "马丽", "孙悟空", "张三" };
		for (int i = 0; i < names.length; i++) {
			// Numbers run from 13800138100 upward by index; for example 白云 at index 3 gets
			// 13800138103, the number the details intent must carry.
			PhoneContacts.add(names[i], "1380013" + (8100 + i));
		}
		ContactsActivity contacts = openContacts();
		ListView list = contacts.contactList;
		assertEquals(View.VISIBLE, list.getVisibility());
		// The first four rows are the A to D groups, each heading its own letter.
		assertEquals("[A|阿杜, B|白云, C|陈明, D|丁力]", rows(list).subList(0, 4).toString());

		// touching "H" on the letter bar brings the first H contact to the top
		ViewGroup bar = contacts.findViewById(R.id.letterList);
		// Child 8 of the letter bar holds "H", which the next line checks before it is used.
		View letterH = bar.getChildAt(8);
		assertEquals("H", ((TextView) letterH).getText().toString());
		Rect hit = new Rect();
		letterH.getHitRect(hit);
		// getHitRect gives the letter's bounds in the bar's coordinates, which is what
		// dispatchTouchEvent on the bar expects.
		touch(bar, MotionEvent.ACTION_DOWN, hit.centerX(), hit.centerY());
		// 黄河 is now at the top with the H header; 胡军 shares the letter and has no header.
		assertEquals("[H|黄河, |胡军]", rows(list).subList(0, 2).toString());

		// the search box filters by pinyin; the clear button brings the whole list back
		View clear = contacts.findViewById(R.id.search_contact_delete_layout);
		contacts.searchEditText.setText("hu");
		// Filtering finishes asynchronously, so the test waits for the adapter to hold the two
		// matches.
		Wait.until("the search", () -> list.getAdapter().getCount() == 2);
		assertEquals("[H|黄河, |胡军]", rows(list).toString());
		assertEquals(View.VISIBLE, clear.getVisibility());
		clear.performClick();
		// Clearing brings back all 14 contacts, with the clear button hidden again.
		assertEquals(names.length, list.getAdapter().getCount());
		assertEquals("A|阿杜", rows(list).get(0));
		assertEquals(View.GONE, clear.getVisibility());

		// The add button starts the system's insert-contact screen rather than one of the app's
		// own.
		contacts.findViewById(R.id.set_right_btn).performClick();
		Intent insert = shadowOf(contacts).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, insert.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, insert.getData());

		// After clearing, child 1 is 白云, the second row of the sorted list.
		list.getChildAt(1).findViewById(R.id.layout_enter).performClick();
		Intent details = shadowOf(contacts).getNextStartedActivity();
		assertEquals(ContactDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("白云", details.getStringExtra("item_name"));
		assertEquals("13800138103", details.getStringExtra("item_phone"));
	}

	@Test
	public void serviceLoadsContactsSortedByLetterAndReloadsWhenThePhoneAddsOne() throws Exception {
		backend = TestUser.logIn();
		PhoneContacts.install();
		ContactsActivity contacts = openContacts();
		// With no contacts, the empty layout shows and the list is hidden.
		assertEquals(View.VISIBLE, contacts.noDataLayout.getVisibility());
		assertEquals(View.GONE, contacts.contactList.getVisibility());

		// Numbers with a country code, spaces and dashes are still loaded.
		PhoneContacts.add("张三", "+86 138-0013-8001");
		// A contact with two numbers still gets a single row.
		PhoneContacts.add("Tom", "13912345678", "010-66668888");
		// A name starting with a digit goes under "#", which sorts before the letters.
		PhoneContacts.add("10086", "10086");
		PhoneContacts.add("阿杜", "13700137000");
		// Lets delayed main-looper work for up to one second run, so a reload scheduled after the
		// contact change can fire.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Wait.until("the reload", () -> contacts.contactList.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, contacts.noDataLayout.getVisibility());
		assertEquals("[#|10086, A|阿杜, T|Tom, Z|张三]", rows(contacts.contactList).toString());
	}
}
