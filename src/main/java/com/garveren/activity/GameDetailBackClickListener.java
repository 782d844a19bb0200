/*
 * Finishes GameDetailActivity when the view is clicked; nothing else is touched.
 */
package com.garveren.activity;

import android.view.View;

class GameDetailBackClickListener implements View.OnClickListener {
	final GameDetailActivity activity;
	
	GameDetailBackClickListener(GameDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
