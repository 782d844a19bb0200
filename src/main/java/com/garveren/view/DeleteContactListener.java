/*
 * Clears a number everywhere the records show it. The stored rows are deleted, the in-memory
 * pending groups are pruned, and a broadcast makes the lists reload; the pop-up is dismissed last.
 */
package com.garveren.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garveren.defaults.DefaultsState;

import unnamed.CallRecord;
import unnamed.CallRecordManager;
import unnamed.RecordUploader;

/**
 * The pop-up's delete button: deletes the number's records, so its row leaves the call records tab
 * and the contact details list, and closes the pop-up.
 */
class DeleteContactListener implements View.OnClickListener {
	private final CallRecord contact;
	private final Context context;
	final ContactPopupWindow popup;

	DeleteContactListener(ContactPopupWindow popup, Context context, CallRecord contact) {
		this.popup = popup;
		this.context = context;
		this.contact = contact;
	}

	@Override
	public void onClick(View v) {
		CallRecordManager.getInstance().deleteRecord(contact.userPhone);
		RecordUploader.upload(context, (String) null);
		// Walks backwards so removing entry i does not shift the entries still to be visited.
		for (int i = DefaultsState.pendingEntries.size() - 1; i >= 0; i--) {
			// Each pending entry is a group, and its first record's number stands for the whole
			// group.
			if (contact.userPhone.equals(DefaultsState.pendingEntries.get(i).get(0).userPhone)) {
				DefaultsState.pendingEntries.remove(i);
			}
		}
		// CallRecordReceiver reloads the contact details list on this broadcast.
		context.sendBroadcast(new Intent("com.garveren.call_record"));
		popup.dismiss();
	}
}
