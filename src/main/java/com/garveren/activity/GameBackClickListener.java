/*
 * Finishes GameActivity when the view is clicked; the listener holds no state other than that
 * activity.
 */
package com.garveren.activity;

import android.view.View;

class GameBackClickListener implements View.OnClickListener {
	final GameActivity activity;
	
	GameBackClickListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
