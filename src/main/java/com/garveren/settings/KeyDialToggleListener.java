package com.garveren.settings;

import android.view.View;

import com.garveren.R;

import unnamed.CallHelper;

class KeyDialToggleListener implements View.OnClickListener {
	final Key_dialActivity keyDialActivity;

	KeyDialToggleListener(Key_dialActivity activity) {
		keyDialActivity = activity;
	}

	@Override
	public void onClick(View view) {
		if(keyDialActivity.enabled) {
               keyDialActivity.listButton.setBackgroundResource(R.drawable.callerid_no);
               keyDialActivity.enabled = false;
           }
           else {
               keyDialActivity.listButton.setBackgroundResource(R.drawable.callerid_yes);
               keyDialActivity.enabled = true;
           }
           // Called after the branch, so it always receives the flipped value.
           CallHelper.setDialEnabled(keyDialActivity.enabled);
	}
}
