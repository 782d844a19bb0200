/*
 * Reaches into the activity's adapter, reloads its records and redraws the list.
 * DeleteContactListener sends this broadcast too.
 */
package com.garveren.mak_money;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "com.garveren.call_record" (RecordUploader filled pendingEntries): redraws the contact's records.
 */
class CallRecordReceiver extends BroadcastReceiver {

	final ContactDetailsActivity activity;

	CallRecordReceiver(ContactDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The adapter is null until the activity builds its list; a broadcast that arrives before
		// then is dropped.
		if (activity.adapter != null) {
			activity.adapter.loadRecords();
			activity.adapter.notifyDataSetChanged();
		}
	}
}
