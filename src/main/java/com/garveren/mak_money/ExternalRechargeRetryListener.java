/*
 * Retry button listener that sends message 3 to the activity's handler; ExternalRechargeHandler
 * answers that code by showing progress and starting a new request.
 */
package com.garveren.mak_money;

import android.content.DialogInterface;

class ExternalRechargeRetryListener implements DialogInterface.OnClickListener {

	final ExternalRechargeableActivity activity;

	ExternalRechargeRetryListener(ExternalRechargeableActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.handler.sendEmptyMessage(3);
	}

}
