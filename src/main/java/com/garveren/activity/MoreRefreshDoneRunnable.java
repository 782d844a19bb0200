/*
 * Runnable that resets the header of the More screen's refreshView when it runs.
 */
package com.garveren.activity;

class MoreRefreshDoneRunnable implements Runnable{
	final More_Activity activity;

	MoreRefreshDoneRunnable(More_Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshView.resetHeader();
	}

}
