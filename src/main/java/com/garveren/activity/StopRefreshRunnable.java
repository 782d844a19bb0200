/*
 * Resets the pull-to-refresh header of the given HotActivity when run.
 */
package com.garveren.activity;

class StopRefreshRunnable implements Runnable {
	final HotActivity activity;

	StopRefreshRunnable(HotActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.refreshView.resetHeader();
	}
}
