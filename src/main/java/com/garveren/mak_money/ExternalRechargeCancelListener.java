/*
 * Dialog button listener on the external recharge screen whose click only cancels the dialog; the
 * activity's fields are left untouched.
 */
package com.garveren.mak_money;

import android.content.DialogInterface;

class ExternalRechargeCancelListener implements DialogInterface.OnClickListener {

	final ExternalRechargeableActivity activity;

	ExternalRechargeCancelListener(ExternalRechargeableActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
