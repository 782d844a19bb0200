/*
 * Click listener that finishes the Near_DetailActivity it holds, closing the detail screen.
 */
package com.garveren.activity;

import android.view.View;

class NearDetailCloseListener implements View.OnClickListener{
	final Near_DetailActivity  activity;

	NearDetailCloseListener(
			Near_DetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
