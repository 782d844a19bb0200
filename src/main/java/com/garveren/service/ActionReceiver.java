/*
 * Dispatches the six broadcast actions that PhoneService registers for to work on that service.
 * Those actions are a login on a new thread, an upload call, restarting or stopping the call-state
 * listener, opening ConversationActivity for a number, and starting the init thread. Each action
 * string here must match one added to the filter in PhoneService.onCreate, or it is never
 * delivered.
 */
package com.garveren.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garveren.mak_money.ConversationActivity;

import unnamed.CallHelper;
import unnamed.RecordUploader;

class ActionReceiver extends BroadcastReceiver {

	final PhoneService service;

	ActionReceiver(PhoneService service) {
		this.service = service;
	}

	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// A broadcast without an action matches no branch, so it is dropped.
		if (action == null) {
			return;
		} else if (action.equals("com.garveren.login")) {
			String userUid = intent.getStringExtra("user_uid");
			String password = intent.getStringExtra("user_password");
			// Login starts only when both extras are non-empty, and it runs on its own thread
			// because onReceive runs on the main thread.
			if (userUid != null && userUid.length() > 0
					&& password != null && password.length() > 0) {
				new Thread(new LoginRunnable(this, userUid, password)).start();
			}
		} else if (action.equals("com.garveren.record")) {
			RecordUploader.upload(service, (String[]) null);
		} else if (action.equals("com.garveren.listenercall")) {
			// The stored flag decides whether restartListening attaches a fresh listener or only
			// detaches the old one.
			boolean enableAutoDial = CallHelper.isBackAuto();
			service.restartListening(enableAutoDial);
		} else if (action.equals("com.garveren.call_listenercall")) {
			service.stopPhoneListening();
		} else if (action.equals("com.garveren.to_callphone")) {
			String name = intent.getStringExtra("name");
			String phone = intent.getStringExtra("phone");
			// A number of one character or less opens nothing; for example "5" is ignored while
			// "55" opens the screen.
			if (phone != null && phone.length() > 1) {
				Intent conversationIntent = new Intent(service.context,
						ConversationActivity.class);
				conversationIntent.putExtra("phone", phone);
				conversationIntent.putExtra("name", name);
				// NEW_TASK is required because the activity is started from the service context,
				// not from an activity.
				conversationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				service.context.startActivity(conversationIntent);
			}
		} else if (action.equals("com.garveren.server.exit.app")) {
			service.startInitThread();
		}
	}
}
