/*
 * Click listener that finishes the Key_dialActivity passed to its constructor, for any clicked
 * view.
 */
package com.garveren.settings;

import android.view.View;

class KeyDialFinishListener implements View.OnClickListener {
	final Key_dialActivity keyDialActivity;

	KeyDialFinishListener(Key_dialActivity activity) {
		keyDialActivity = activity;
	}

	@Override
	public void onClick(View view) {
           keyDialActivity.finish();
	}
}
