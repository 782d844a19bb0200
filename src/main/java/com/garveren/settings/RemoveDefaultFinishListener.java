/*
 * Click listener that finishes the RemoveDefaultActivity passed to its constructor, whichever view
 * triggers the click.
 */
package com.garveren.settings;

import android.view.View;

class RemoveDefaultFinishListener implements View.OnClickListener {
	final RemoveDefaultActivity removeDefaultActivity;

	RemoveDefaultFinishListener(RemoveDefaultActivity activity) {
		removeDefaultActivity = activity;
	}

	@Override
	public void onClick(View view) {
		removeDefaultActivity.finish();
	}
}
