/*
 * Click listener that finishes the SearchActivity it holds, closing the search screen.
 */
package com.garveren.activity;

import android.view.View;

class SearchCloseListener implements View.OnClickListener{
	final SearchActivity activity;

	SearchCloseListener(SearchActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
