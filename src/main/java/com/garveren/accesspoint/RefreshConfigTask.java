/*
 * Background job, started by the refresh message, that asks AccessPointManager to reload access
 * points for the activity.
 */
package com.garveren.accesspoint;

class RefreshConfigTask implements Runnable {

	final  AccessPointHandler handler;
	
	RefreshConfigTask(AccessPointHandler handler) {
		this.handler=handler;
	}

	@Override
	public void run() {
		AccessPointManager.requestAccessPoints(handler.activity);
	}
	
}
