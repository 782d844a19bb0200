/*
 * Turns recharge result codes into UI for RechargeableCardActivity. Code 1 and three known failure
 * codes open the result dialog, and any other code shows a short message with the code appended.
 */
package com.garveren.mak_money;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garveren.R;

class RechargeableCardHandler extends Handler {

	final RechargeableCardActivity activity;

	RechargeableCardHandler(RechargeableCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Only success passes true, so only a success dialog closes the screen after it is
		// confirmed.
		case 1:
			activity.showResultDialog(activity.getString(R.string.charge_success), true);
			break;
		case 10011:
			activity.showResultDialog(activity.getString(R.string.charge_fail), false);
			break;
		case 10019:
			activity.showResultDialog(activity.getString(R.string.charge_fail_jihuo), false);
			break;
		case 10020:
			activity.showResultDialog(activity.getString(R.string.charge_fail_chongfu), false);
			break;
		default:
			activity.tipView.showMessage(activity.getString(R.string.charge_other_fail) + msg.what, Toast.LENGTH_SHORT);
			break;
		}
	}

}
