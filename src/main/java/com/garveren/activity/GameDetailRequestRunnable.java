/*
 * Reads context and detailUrl from the activity when it runs, not when it is built, so it sees
 * whatever they hold by then.
 */
package com.garveren.activity;

import unnamed.GameResultHandler;

/**
 * Requests the game detail off the UI thread. The reply comes back through the activity's onResult.
 */
class GameDetailRequestRunnable implements Runnable {
	final GameDetailActivity activity;

	GameDetailRequestRunnable(GameDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		GameResultHandler.sendRequest(activity.context, activity.detailUrl, activity);
	}
}
