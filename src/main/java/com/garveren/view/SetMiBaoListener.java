/*
 * The dialog serves both as the Context for the intent and as the screen that is closed
 * afterwards.
 */
package com.garveren.view;

import android.content.Intent;
import android.view.View;

import com.garveren.activity.SettingMibaoActivity;

/**
 * "Set" button of the security-question prompt: opens the security settings and closes the prompt.
 */
class SetMiBaoListener implements View.OnClickListener {
	final MiBaoDialog dialog;

	SetMiBaoListener(MiBaoDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(dialog, SettingMibaoActivity.class);
		intent.putExtra("entrance", "setting");
		dialog.startActivity(intent);
		// Finished after the start, so the prompt is gone when the user returns.
		dialog.finish();
	}
}
