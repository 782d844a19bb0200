/*
 * Dialog button listener on the contact details screen whose click calls cancel on the dialog,
 * which also runs any cancel listener the dialog has.
 */
package com.garveren.mak_money;

import android.content.DialogInterface;

class ContactDetailsCancelListener implements DialogInterface.OnClickListener {

	final ContactDetailsActivity activity;

	ContactDetailsCancelListener(ContactDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
