/*
 * Closes the result dialog on a tap. For result 0 it finishes the activity 200 ms later; any other
 * result leaves the screen open.
 */
package com.garveren.accesspoint;

import android.app.AlertDialog;
import android.view.View;

class DialogButtonListener implements View.OnClickListener{

	final AccessPointActivity activity;
	private final int resultCode;
	private final AlertDialog dialog;
	
	DialogButtonListener(AccessPointActivity activity,AlertDialog dialog,int resultCode) {
		super();
		this.activity = activity;
		this.resultCode = resultCode;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.cancel();
		if (resultCode==0) {
			activity.finishAfter(200);
		}
	}
	
}
