/*
 * Tests the settings screen's contacts backup and restore from start to finish. Contacts go into
 * PhoneBook, an in-memory provider registered under the contacts authority. The backup row sends
 * them to the Backend, and the restore row clears the provider and writes the kept book back. Each
 * test logs in and opens the backup page in openBackupPage, and stop shuts the Backend down. add
 * and row build contacts the way the phone's contacts app stores them, and confirm taps a row
 * through its dialog and waits for the result toast. The assertions read both the Backend's kept
 * book and PhoneBook's own rows.
 */
package com.garveren.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.widget.TextView;

import com.garveren.R;
import com.garveren.TestUser;
import com.garveren.Wait;
import com.garveren.activity.SettingActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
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
import unnamed.HomeTabTest;
import unnamed.Md5Utils;

/** Contacts backup and restore from the settings screen's backup row, against the stand-in's kept book. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

	/**
	 * The phone's contacts provider as the backup reads and the restore writes it: raw contacts
	 * with their data rows (all columns kept), read back through data with each row's contact id
	 * and display name, deleted as raw contacts. Batches come through ContentProvider.applyBatch.
	 */
	public static class PhoneBook extends ContentProvider {
		/**
		 * Only data rows are kept, in insertion order. A raw contact leaves no row of its own, so
		 * a raw contact with no data rows is invisible to query and is not counted by delete. The
		 * tests read this list directly, after the app's work on it has finished.
		 */
		final List<ContentValues> rows = new ArrayList<ContentValues>();
		/**
		 * Raw contacts and data rows share this one counter. Adding a contact with two data rows
		 * gives the raw contact id 1 and the rows ids 2 and 3, so ids are unique across both kinds
		 * but never contiguous within one kind.
		 */
		long nextId = 1;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public synchronized Uri insert(Uri uri, ContentValues values) {
			long id = nextId++;
			// The match is on the path, so a raw-contact insert still uses up an id but stores
			// nothing.
			if (uri.getPath().equals(Data.CONTENT_URI.getPath())) {
				// The values are copied, so the _ID put below leaves the caller's ContentValues
				// unchanged.
				ContentValues row = new ContentValues(values);
				row.put(Data._ID, id);
				rows.add(row);
			}
			// A raw-contact insert also returns a URI ending in its new id. add parses that id
			// back, and in an applyBatch a back-reference to this insert resolves to the same id.
			return ContentUris.withAppendedId(uri, id);
		}

		@Override
		public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Projection, selection, arguments and order are all ignored. Every query returns
			// every data row under the same 20 columns: the five fixed ones, then data1 to data15
			// (index 5 is data1, index 19 is data15). A value stored under any other column name
			// stays in rows but is never read back.
			String[] columns = new String[20];
			String[] fixed = { Data._ID, Data.CONTACT_ID, Data.RAW_CONTACT_ID, Data.DISPLAY_NAME, Data.MIMETYPE };
			for (int i = 0; i < columns.length; i++) {
				columns[i] = i < fixed.length ? fixed[i] : "data" + (i - fixed.length + 1);
			}
			MatrixCursor cursor = new MatrixCursor(columns);
			for (ContentValues row : rows) {
				Object[] values = new Object[columns.length];
				for (int i = 0; i < columns.length; i++) {
					// A column the row lacks comes back as null. Because row stores every value
					// through String.valueOf, numbers such as a phone type come back as strings.
					values[i] = row.get(columns[i]);
				}
				// Each raw contact is reported as its own contact, so CONTACT_ID always equals
				// RAW_CONTACT_ID.
				values[1] = row.get(Data.RAW_CONTACT_ID);
				// Every data row of a contact gets the display name from that contact's
				// structured-name row, or null when it has none.
				values[3] = name(row.getAsLong(Data.RAW_CONTACT_ID));
				cursor.addRow(values);
			}
			return cursor;
		}

		/**
		 * Returns the display name of this raw contact's first structured-name row in insertion
		 * order, or null. Unboxing getAsLong throws if a row lacks RAW_CONTACT_ID, and add always
		 * sets it.
		 */
		String name(long rawId) {
			for (ContentValues row : rows) {
				if (row.getAsLong(Data.RAW_CONTACT_ID) == rawId && StructuredName.CONTENT_ITEM_TYPE.equals(row.get(Data.MIMETYPE))) {
					return row.getAsString(StructuredName.DISPLAY_NAME);
				}
			}
			return null;
		}

		/** The data row of this kind of the contact with this display name, or null. */
		synchronized ContentValues row(String displayName, String mimetype) {
			// The first match in insertion order wins. Rows of a contact with no structured name
			// never match, because name returns null for them.
			for (ContentValues row : rows) {
				if (displayName.equals(name(row.getAsLong(Data.RAW_CONTACT_ID))) && mimetype.equals(row.get(Data.MIMETYPE))) {
					return row;
				}
			}
			return null;
		}

		@Override
		public synchronized int delete(Uri uri, String selection, String[] args) {
			// The URI and selection are ignored, so every data row of every contact is removed.
			// The count returned is the number of distinct raw contact ids that had rows: for
			// example, two contacts with seven rows and one row give 2.
			java.util.Set<Object> raw = new java.util.HashSet<Object>();
			rows.forEach(r -> raw.add(r.get(Data.RAW_CONTACT_ID)));
			rows.clear();
			return raw.size();
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Started by TestUser.logIn in openBackupPage. It keeps the backed-up book and lists the
	 * requests the app sent.
	 */
	Backend backend;
	/**
	 * The provider instance the app's ContentResolver reaches; the assertions read it directly.
	 */
	PhoneBook phone;
	MailListBackupActivity page;

	@Before
	public void openBackupPage() throws Exception {
		backend = TestUser.logIn();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registering under ContactsContract.AUTHORITY sends every contacts URI the app resolves
		// during backup or restore to this PhoneBook.
		phone = Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
				HomeTabTest.tap(HomeTabTest.openHome(), R.id.soft_layout)).setup().get();
		// Takes the activity the settings screen starts by itself on creation, so the next started
		// intent that SettingsTest.open reads is the backup row's page.
		shadowOf(settings).getNextStartedActivity();
		page = SettingsTest.open(settings, R.id.layout_backup, MailListBackupActivity.class).get();
	}

	@After
	public void stop() {
		// Null when logIn threw, in which case there is nothing to stop.
		if (backend != null) {
			backend.stop();
		}
	}

	/** Adds a contact as the phone's contacts app does: a raw contact, then its data rows. */
	static void add(ContentValues... data) {
		// Each call creates one new raw contact and tags every given row with its id. The put
		// changes the given ContentValues in place, so they are not fit for reuse with another
		// contact.
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		long id = ContentUris.parseId(cr.insert(RawContacts.CONTENT_URI, new ContentValues()));
		for (ContentValues row : data) {
			row.put(Data.RAW_CONTACT_ID, id);
			cr.insert(Data.CONTENT_URI, row);
		}
	}

	/**
	 * Builds one data row from column and value pairs. For example, row(Phone.CONTENT_ITEM_TYPE,
	 * Phone.NUMBER, "13800138001", Phone.TYPE, Phone.TYPE_MOBILE) stores data1 as "13800138001"
	 * and data2 as "2". An odd number of arguments fails on the missing value.
	 */
	static ContentValues row(String mimetype, Object... columnsAndValues) {
		ContentValues values = new ContentValues();
		values.put(Data.MIMETYPE, mimetype);
		for (int i = 0; i < columnsAndValues.length; i += 2) {
			values.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
		}
		return values;
	}

	/** Taps a row, confirms with the dialog's ok (its negative button), waits for the outcome's tip. */
	void confirm(int id, String tip) {
		page.findViewById(id).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The label is checked first because on this dialog ok sits on the negative button.
		assertEquals(page.getString(R.string.ok), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Backup and restore finish off the test thread, and the toast text is the outcome the
		// test waits on.
		Wait.until(tip, () -> tip.equals(ShadowToast.getTextOfLatestToast()));
	}

	String text(int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void backupKeepsThePhoneContactsAndRestoreWritesThemBack() throws Exception {
		add(row(StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME, "张三", StructuredName.FAMILY_NAME, "张",
				StructuredName.GIVEN_NAME, "三"),
				row(Nickname.CONTENT_ITEM_TYPE, Nickname.NAME, "小张"),
				row(Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "13800138001", Phone.TYPE, Phone.TYPE_MOBILE),
				row(Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "01088886666", Phone.TYPE, Phone.TYPE_CUSTOM, Phone.LABEL, "办公室"),
				row(Organization.CONTENT_ITEM_TYPE, Organization.COMPANY, "星光公司", Organization.TITLE, "经理"),
				row(Event.CONTENT_ITEM_TYPE, Event.START_DATE, "1990-05-01", Event.TYPE, Event.TYPE_BIRTHDAY),
				row(StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.STREET, "长安街1号", StructuredPostal.CITY, "北京",
						StructuredPostal.POBOX, "100号信箱", StructuredPostal.TYPE, StructuredPostal.TYPE_CUSTOM,
						StructuredPostal.LABEL, "老家"));
		// Before any backup or restore, both time rows show their placeholder strings.
		assertEquals(page.getString(R.string.no_backup), text(R.id.up_time_text));
		assertEquals(page.getString(R.string.no_recovery), text(R.id.down_time_text));

		confirm(R.id.backup_layout, "备份联系人成功!");
		// The first entry of the kept book is the single contact added above, with its fields
		// stored under named keys such as title, birthday and addresses.
		JSONObject kept = backend.contacts.book(TestUser.PHONE).getJSONObject(0);
		assertEquals("张三", kept.getString("displayName"));
		assertEquals("经理", kept.getString("title"));
		assertEquals("1990-05-01", kept.getString("birthday"));
		assertEquals("100号信箱", kept.getJSONArray("addresses").getJSONObject(0).getString("pobox"));
		// Index 1 is the second phone row in insertion order, the custom-typed one. So the kept
		// phone list follows the phone's order and keeps the custom label.
		assertEquals("办公室", kept.getJSONArray("phones").getJSONObject(1).getString("label"));
		SharedPreferences prefs = page.getSharedPreferences("com.garveren.prefs", 0);
		// The backup time is kept per phone number under PHONE + "_time_backup", and the row shows
		// it to the minute.
		String shown = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(prefs.getLong(TestUser.PHONE + "_time_backup", 0));
		assertEquals(shown, text(R.id.up_time_text));

		// a contact added since is gone after the restore; the backed-up one is back as it was
		add(row(StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME, "李四"));
		confirm(R.id.recovery_layout, "恢复联系人成功!");
		// This contact is gone because PhoneBook.delete clears every contact before the kept book
		// is written back, not only those in the backup.
		assertNull(phone.row("李四", StructuredName.CONTENT_ITEM_TYPE));
		assertEquals("三", phone.row("张三", StructuredName.CONTENT_ITEM_TYPE).getAsString(StructuredName.GIVEN_NAME));
		assertEquals("小张", phone.row("张三", Nickname.CONTENT_ITEM_TYPE).getAsString(Nickname.NAME));
		ContentValues org = phone.row("张三", Organization.CONTENT_ITEM_TYPE);
		assertEquals("星光公司", org.getAsString(Organization.COMPANY));
		assertEquals("经理", org.getAsString(Organization.TITLE));
		ContentValues birthday = phone.row("张三", Event.CONTENT_ITEM_TYPE);
		assertEquals("1990-05-01", birthday.getAsString(Event.START_DATE));
		assertEquals(Event.TYPE_BIRTHDAY, (int) birthday.getAsInteger(Event.TYPE));
		ContentValues address = phone.row("张三", StructuredPostal.CONTENT_ITEM_TYPE);
		assertEquals("100号信箱", address.getAsString(StructuredPostal.POBOX));
		assertEquals("长安街1号", address.getAsString(StructuredPostal.STREET));
		assertEquals("老家", address.getAsString(StructuredPostal.LABEL));
		assertEquals(StructuredPostal.TYPE_CUSTOM, (int) address.getAsInteger(StructuredPostal.TYPE));
		List<String> phones = new ArrayList<String>();
		// The phones are collected in insertion order, so the expected list also fixes the order
		// in which the restore writes them.
		for (ContentValues row : phone.rows) {
			if (Phone.CONTENT_ITEM_TYPE.equals(row.get(Data.MIMETYPE))) {
				phones.add(row.get(Phone.NUMBER) + " " + row.get(Phone.TYPE) + " " + row.get(Phone.LABEL));
			}
		}
		// Phone.TYPE_MOBILE is 2 and TYPE_CUSTOM is 0. The mobile number was given no label, so
		// its LABEL reads null.
		assertEquals(List.of("13800138001 2 null", "01088886666 0 办公室"), phones);
		shown = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(prefs.getLong(TestUser.PHONE + "_time_recovery", 0));
		assertEquals(shown, text(R.id.down_time_text));
	}

	@Test
	public void cancelDoesNothingAndARefusedBackupOrRestoreSaysSoAndKeepsThePhoneContacts() throws Exception {
		add(row(StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME, "张三"));
		page.findViewById(R.id.backup_layout).performClick();
		// Here the positive button is the dialog's cancel, the reverse of what confirm presses.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Wait.until("the dialog to close", () -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// A cancelled backup must send no contacts request to the Backend at all.
		assertFalse(backend.requests().stream().anyMatch(r -> r.contains("contacts/")));

		// nothing backed up yet: the restore fails and the phone keeps its contacts
		confirm(R.id.recovery_layout, "抱歉！恢复联系人失败！");
		// A failed restore leaves PhoneBook as it was, with the contact added above still present.
		assertTrue(phone.row("张三", StructuredName.CONTENT_ITEM_TYPE) != null);
		// The restore time row keeps its placeholder, because no restore time was kept.
		assertEquals(page.getString(R.string.no_recovery), text(R.id.down_time_text));

		// the password changed elsewhere: the stand-in refuses the book
		backend.user(TestUser.PHONE).pwdMd5 = Md5Utils.md5Hex("other123");
		confirm(R.id.backup_layout, "抱歉！备份联系人失败！");
		// A refused backup keeps no book at all, and the backup time row keeps its placeholder.
		assertNull(backend.contacts.book(TestUser.PHONE));
		assertEquals(page.getString(R.string.no_backup), text(R.id.up_time_text));
	}
}
