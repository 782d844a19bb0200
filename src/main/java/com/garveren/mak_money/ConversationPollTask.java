/*
 * Timer task that posts message 3 to the activity's handler on each run, so the banner change
 * happens on the handler's thread.
 */
package com.garveren.mak_money;

import java.util.TimerTask;

class ConversationPollTask extends TimerTask {

	final ConversationActivity activity;

	ConversationPollTask(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(3);
	}
}
