/*
 * MiBaoDialog is closed with finish(), as an activity.
 */
package com.garveren.view;

import android.view.View;

/**
 * "Cancel" button of the security-question prompt: closes the prompt.
 */
class CancelMiBaoListener implements View.OnClickListener {
	final MiBaoDialog dialog;

	CancelMiBaoListener(MiBaoDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.finish();
	}
}
