package com.garveren.settings;

import android.view.View;

import com.garveren.R;

class CallerIdToggleListener implements View.OnClickListener {
	final CallerIdActivity callerIdActivity;

	CallerIdToggleListener(CallerIdActivity activity) {
		callerIdActivity = activity;
	}

	@Override
	public void onClick(View view) {
		// Any value other than 1, not just 0, counts as off and becomes 1.
		if(callerIdActivity.callerIdMode == 1) {
               callerIdActivity.listButton.setBackgroundResource(R.drawable.callerid_no);
               callerIdActivity.callerIdMode = 0;
           }
           else {
               callerIdActivity.listButton.setBackgroundResource(R.drawable.callerid_yes);
               callerIdActivity.callerIdMode = 1;
           }
	}
}
