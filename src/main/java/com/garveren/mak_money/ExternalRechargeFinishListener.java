/*
 * Dialog button listener that finishes ExternalRechargeableActivity on click, but only when it was
 * built with finishOnClick set to true.
 */
package com.garveren.mak_money;

import android.content.DialogInterface;

class ExternalRechargeFinishListener implements DialogInterface.OnClickListener {

	final ExternalRechargeableActivity activity;
	/**
	 * Fixed at construction; when true, the click closes the screen.
	 */
	private final boolean finishOnClick;

	ExternalRechargeFinishListener(ExternalRechargeableActivity activity, boolean finishOnClick) {
		this.activity = activity;
		this.finishOnClick = finishOnClick;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (finishOnClick) {
			activity.finish();
		}
	}

}
