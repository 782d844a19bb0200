/*
 * Runnable posted by finishAfter that finishes the activity once the delay passes.
 */
package com.garveren.accesspoint;

class FinishActivityTask implements Runnable {
	
	final AccessPointActivity activity;
	
	FinishActivityTask(AccessPointActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}

}
