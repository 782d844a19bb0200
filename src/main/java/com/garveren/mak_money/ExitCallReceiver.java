/*
 * Holds the call screen and finishes it on any intent it gets. There is no action check, so every
 * broadcast delivered to it closes the screen.
 */
package com.garveren.mak_money;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "com.garveren.exit_call" (PhoneService's timer, or the call-back ringing) closes the call screen.
 */
class ExitCallReceiver extends BroadcastReceiver {

	final ConversationActivity activity;

	ExitCallReceiver(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
