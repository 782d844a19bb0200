package com.garveren.mak_money;

import android.content.DialogInterface;

class ContactDetailsConfirmListener implements DialogInterface.OnClickListener {

	final ContactDetailsActivity activity;

	ContactDetailsConfirmListener(ContactDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Reads itemPhone and itemName when clicked, not when the listener is built.
		activity.createShortcut(activity.itemPhone, activity.itemName);
	}

}
