/*
 * Sends message code 1 to the activity's handler when clicked — wait, code 2; the handler alone
 * decides what code 2 does.
 */
package com.garveren.activity;

import android.view.View;

class ContactsRefreshClickListener implements View.OnClickListener {
	final ContactsActivity activity;
	
	ContactsRefreshClickListener(ContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.handler.sendEmptyMessage(2);
	}
}
