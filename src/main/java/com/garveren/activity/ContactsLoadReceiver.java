/*
 * Handles the contacts-load broadcast. It fills activity.contactList from
 * ContactsManager.contactsCopy when that copy has entries, and otherwise shows the no-data layout.
 * Either way it then dismisses the progress dialog.
 */
package com.garveren.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import unnamed.ContactsManager;

class ContactsLoadReceiver extends BroadcastReceiver {
	final ContactsActivity activity;
	
	ContactsLoadReceiver(ContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Reacts only to the "com.garveren.contacts.load" action. The null check covers intents sent
		// without an action.
		if ((action != null) && (action.equals("com.garveren.contacts.load"))) {
			// The list is filled only when the adapter exists, the copy is non-empty and the list
			// exists. contactsLayout is hidden in both branches.
			if (activity.contactsAdapter != null && ContactsManager.contactsCopy.size() > 0 && activity.contactList != null) {
				activity.contactsAdapter.setItems(ContactsManager.contactsCopy, false);
				activity.contactList.setVisibility(View.VISIBLE);
				activity.noDataLayout.setVisibility(View.GONE);
				activity.contactsLayout.setVisibility(View.GONE);
			} else if (activity.contactList != null) {
				activity.contactList.setVisibility(View.GONE);
				activity.noDataLayout.setVisibility(View.VISIBLE);
				activity.contactsLayout.setVisibility(View.GONE);
			}
			activity.dismissProgressDialog();
		}
	}
}
