/*
 * Click listener that closes the AboutActivity given to its constructor, whichever view was
 * clicked.
 */
package com.garveren.settings;

import android.view.View;

class AboutFinishListener implements View.OnClickListener {
	final AboutActivity aboutActivity;

	AboutFinishListener(AboutActivity activity) {
		aboutActivity = activity;
	}

	@Override
	public void onClick(View view) {
		aboutActivity.finish();
	}
}
