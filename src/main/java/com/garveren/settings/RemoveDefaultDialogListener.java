/*
 * Click listener that asks RemoveDefaultActivity to show its remove dialog instead of acting
 * directly, for any clicked view.
 */
package com.garveren.settings;

import android.view.View;

class RemoveDefaultDialogListener implements View.OnClickListener {
	final RemoveDefaultActivity removeDefaultActivity;

	RemoveDefaultDialogListener(RemoveDefaultActivity activity) {
		removeDefaultActivity = activity;
	}

	@Override
	public void onClick(View view) {
		removeDefaultActivity.showRemoveDialog();
	}
}
