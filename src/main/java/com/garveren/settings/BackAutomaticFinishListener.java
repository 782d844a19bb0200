/*
 * Click listener that finishes the BackAutomaticActivity passed to its constructor, whatever view
 * delivers the click.
 */
package com.garveren.settings;

import android.view.View;

class BackAutomaticFinishListener implements View.OnClickListener {
	final BackAutomaticActivity backAutomaticActivity;

	BackAutomaticFinishListener(BackAutomaticActivity activity) {
		backAutomaticActivity = activity;
	}

	@Override
	public void onClick(View view) {
           backAutomaticActivity.finish();
	}
}
