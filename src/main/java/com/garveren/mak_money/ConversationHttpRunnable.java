/*
 * Logs the current time, then calls CallHelper.requestCallback with the activity's context and
 * phone number, passing the activity itself as the last argument.
 */
package com.garveren.mak_money;

import com.garveren.AppLogger;

import unnamed.CallHelper;

class ConversationHttpRunnable implements Runnable {

	final ConversationActivity activity;

	ConversationHttpRunnable(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AppLogger.log("getHttpCallBack  Thread-->" + System.currentTimeMillis());
		CallHelper.requestCallback(activity.context, activity.phoneNumber, activity);
	}

}
