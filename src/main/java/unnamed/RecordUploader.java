/*
 * Reads call records through CallRecordManager and builds one CallRecord per row. It groups them
 * by userPhone in a LinkedHashMap, then replaces the contents of one of two shared DefaultsState
 * lists with those groups and broadcasts so a screen can redraw from that list. The single-number
 * overload wraps its argument in an array, so both entry points run the same code.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.garveren.defaults.DefaultsState;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Loads record_table into the shared lists, one group per number, newest first. Without numbers
 * it fills DefaultsState.cachedEntries (the call records tab) and broadcasts "com.garveren.dial";
 * with numbers it fills DefaultsState.pendingEntries (contact details) and broadcasts
 * "com.garveren.call_record".
 */
public class RecordUploader {

	public static void upload(Context context, String number) {
		// A null number becomes a null array, which selects all records and the cached list.
		upload(context, number == null ? null : new String[] { number });
	}

	public static void upload(Context context, String[] numbers) {
		Cursor c = (numbers == null) ? CallRecordManager.getInstance().queryAllRecords()
				: CallRecordManager.getInstance().queryRecords(numbers);
		// Rows come newest first, so each group keeps that order and the groups follow their
		// newest call.
		LinkedHashMap<String, ArrayList<CallRecord>> groups = new LinkedHashMap<String, ArrayList<CallRecord>>();
		if (c != null && c.getCount() > 0) {
			do {
				CallRecord record = new CallRecord();
				record.userName = c.getString(c.getColumnIndex("user_name"));
				record.userPhone = c.getString(c.getColumnIndex("user_phone"));
				record.time = c.getString(c.getColumnIndex("time"));
				record.duration = c.getInt(c.getColumnIndex("duration"));
				record.type = c.getInt(c.getColumnIndex("type"));
				record.callType = c.getInt(c.getColumnIndex("call_type"));
				record.accept = c.getInt(c.getColumnIndex("accept"));
				// The first row of a number creates its group. Worked example: rows for A, B, A
				// give [A: rows 1 and 3, B: row 2].
				if (!groups.containsKey(record.userPhone)) {
					groups.put(record.userPhone, new ArrayList<CallRecord>());
				}
				groups.get(record.userPhone).add(record);
			} while (c.moveToNext());
		}
		if (c != null) {
			// The cursor is closed even when it had no rows.
			c.close();
		}
		ArrayList<ArrayList<CallRecord>> entries = (numbers == null) ? DefaultsState.cachedEntries
				: DefaultsState.pendingEntries;
		// Clears and refills the list rather than replacing it, so anything holding this list sees
		// the new groups; an empty query leaves the list empty.
		entries.clear();
		entries.addAll(groups.values());
		// Sent only after the list is filled, so a receiver that reads it sees this load.
		context.sendBroadcast(new Intent(numbers == null ? "com.garveren.dial" : "com.garveren.call_record"));
	}
}
