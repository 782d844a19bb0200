/*
 * Click listener that finishes the CallerIdActivity passed to its constructor, for any clicked
 * view.
 */
package com.garveren.settings;

import android.view.View;

class CallerIdFinishListener implements View.OnClickListener {
	final CallerIdActivity callerIdActivity;

	CallerIdFinishListener(CallerIdActivity activity) {
		callerIdActivity = activity;
	}

	@Override
	public void onClick(View view) {
           callerIdActivity.finish();
	}
}
