/*
 * Keeps contacts in memory as data rows under one id counter that raw contacts share, so a
 * contact's raw id is the contact_id its phone rows report. Only phone queries are answered: the
 * selection string is ignored and args[0], when given, is compared with contact_id. display_name
 * and sort_key both take the contact's first name row, and unknown columns come back as null.
 * Worked example on a fresh provider: add("Ann", "111", "222") returns 1, the name row gets id 2,
 * the numbers get 3 and 4, and a query with args {"1"} returns two rows named Ann.
 */
package com.garveren;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Stands in for the phone's contacts provider (com.android.contacts), which Robolectric has none of.
 * A test adds contacts as the phone's contacts app does, inserting a raw contact and its name and
 * number data rows; the app reads them back from data/phones (all rows, or those of one contact_id),
 * in the order added. Each insert notifies Contacts.CONTENT_URI, as the real provider does.
 */
public class PhoneContacts extends ContentProvider {

	/** Data rows: {_id, contact_id, mimetype, data1}. */
	private final List<String[]> rows = new ArrayList<String[]>();
	/**
	 * Shared by every insert, including the raw contact, which consumes an id but stores no row.
	 */
	private long nextId = 1;

	public static void install() {
		// Registers under ContactsContract.AUTHORITY, so the app's resolver queries reach this
		// class.
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
	}

	/** Adds a contact with its numbers through ContentResolver inserts; returns its id. */
	public static long add(String name, String... numbers) {
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		// The raw contact insert carries no values; only the id returned through the Uri matters.
		long id = ContentUris.parseId(cr.insert(RawContacts.CONTENT_URI, new ContentValues()));
		insertData(cr, id, StructuredName.CONTENT_ITEM_TYPE, name);
		for (String number : numbers) {
			insertData(cr, id, Phone.CONTENT_ITEM_TYPE, number);
		}
		return id;
	}

	private static void insertData(ContentResolver cr, long rawId, String mimetype, String value) {
		ContentValues values = new ContentValues();
		values.put(Data.RAW_CONTACT_ID, rawId);
		values.put(Data.MIMETYPE, mimetype);
		values.put(Data.DATA1, value);
		cr.insert(Data.CONTENT_URI, values);
	}

	@Override
	public boolean onCreate() {
		// Returns true so the provider counts as loaded.
		return true;
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		// The synchronized insert and query keep the counter and the rows consistent across the
		// test's and the app's threads.
		long id = nextId++;
		// Inserts on other Uris, such as RawContacts, still consume an id and notify, but add no
		// row.
		if (uri.equals(Data.CONTENT_URI)) {
			rows.add(new String[] { String.valueOf(id), values.getAsString(Data.RAW_CONTACT_ID),
					values.getAsString(Data.MIMETYPE), values.getAsString(Data.DATA1) });
		}
		getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		// Any other Uri returns null, so callers must handle a null cursor.
		if (!uri.equals(Phone.CONTENT_URI)) {
			return null;
		}
		MatrixCursor cursor = new MatrixCursor(projection);
		for (String[] row : rows) {
			// Only phone rows are listed; with args, only those whose contact_id string equals
			// args[0].
			if (row[2].equals(Phone.CONTENT_ITEM_TYPE) && (args == null || args[0].equals(row[1]))) {
				Object[] values = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					String column = projection[i];
					// The projection decides the columns, so a query must name at least one column
					// the provider knows to get useful values.
					values[i] = column.equals("_id") ? row[0] : column.equals("contact_id") ? row[1]
							: column.equals("data1") ? row[3]
							: column.equals("display_name") || column.equals("sort_key") ? nameOf(row[1]) : null;
				}
				cursor.addRow(values);
			}
		}
		return cursor;
	}

	private String nameOf(String contactId) {
		for (String[] row : rows) {
			// Returns the first name row of the contact, or null when it has none.
			if (row[1].equals(contactId) && row[2].equals(StructuredName.CONTENT_ITEM_TYPE)) {
				return row[3];
			}
		}
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		// Deletes and updates change nothing and report zero rows.
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
