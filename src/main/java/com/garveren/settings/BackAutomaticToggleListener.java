package com.garveren.settings;

import android.view.View;

import com.garveren.R;

import unnamed.CallHelper;

class BackAutomaticToggleListener implements View.OnClickListener {
	final BackAutomaticActivity backAutomaticActivity;

	BackAutomaticToggleListener(BackAutomaticActivity activity) {
		backAutomaticActivity = activity;
	}

	@Override
	public void onClick(View view) {
		if(backAutomaticActivity.enabled) {
               backAutomaticActivity.listButton.setBackgroundResource(R.drawable.callerid_no);
               backAutomaticActivity.enabled = false;
           }
           else {
               backAutomaticActivity.listButton.setBackgroundResource(R.drawable.callerid_yes);
               backAutomaticActivity.enabled = true;
           }
           // Runs after the branch, so the stored value is always the flipped one, never the value
           // read at the start of the click.
           CallHelper.setBackAuto(backAutomaticActivity.enabled);
	}
}
