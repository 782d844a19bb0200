/*
 * Runnable that finishes ConversationActivity when run, so the close can be handed on to run
 * later.
 */
package com.garveren.mak_money;

class ConversationFinishRunnable implements Runnable {

	final ConversationActivity activity;

	ConversationFinishRunnable(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}

}
