/*
 * Click listener that finishes the More_Activity it was built with, closing that screen.
 */
package com.garveren.activity;

import android.view.View;

class MoreCloseListener implements View.OnClickListener{
	final More_Activity activity;

	MoreCloseListener(More_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
