/*
 * When clicked, calls AppUtils.insertContact with the activity's context and a null second
 * argument.
 */
package com.garveren.activity;

import android.view.View;

import unnamed.AppUtils;

class ContactsUpdateClickListener implements View.OnClickListener {
	final ContactsActivity activity;
	
	ContactsUpdateClickListener(ContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		AppUtils.insertContact(activity.context, null);
	}
}
