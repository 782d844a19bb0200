/*
 * Keeps a reference to the screen it closes. Any broadcast delivered to this receiver whose action
 * differs is ignored.
 */
package com.garveren.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the entry screen when "com.garveren.exit_start" arrives (sent once the main screen is
 * open). Registered at runtime by StartLoginActivity.
 */
class ExitReceiver extends BroadcastReceiver {
	final StartLoginActivity activity;

	ExitReceiver(StartLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The constant comes first in the comparison, so an intent with a null action is simply
		// ignored.
		if ("com.garveren.exit_start".equals(intent.getAction())) {
			activity.finish();
		}
	}
}
