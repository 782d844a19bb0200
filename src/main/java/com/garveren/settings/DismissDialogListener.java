/*
 * Dialog button listener that dismisses the dialog that delivered the click, for every button
 * index it receives.
 */
package com.garveren.settings;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final RemoveDefaultActivity removeDefaultActivity;

	DismissDialogListener(RemoveDefaultActivity activity) {
		removeDefaultActivity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
	}
}
