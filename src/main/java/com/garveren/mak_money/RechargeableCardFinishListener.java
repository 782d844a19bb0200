/*
 * Result-dialog button listener that finishes RechargeableCardActivity when built with
 * finishOnClick set to true, as showResultDialog does on success. Otherwise the screen stays open.
 */
package com.garveren.mak_money;

import android.content.DialogInterface;

class RechargeableCardFinishListener implements DialogInterface.OnClickListener {

	final RechargeableCardActivity activity;
	/**
	 * Set once, from the isSuccess value that showResultDialog passes.
	 */
	private final boolean finishOnClick;

	RechargeableCardFinishListener(RechargeableCardActivity activity, boolean finishOnClick) {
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
