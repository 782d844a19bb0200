/*
 * Click listener that finishes the given HotActivity and closes that screen on any click.
 */
package com.garveren.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final HotActivity activity;

	FinishClickListener(HotActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
