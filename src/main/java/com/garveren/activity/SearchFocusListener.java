/*
 * Expands the search bar when the search field gains focus. It applies the stored layout params to
 * searchClickLayout, clears the hint and shows buttonLayout. Losing focus changes nothing, so the
 * expanded state stays.
 */
package com.garveren.activity;

import android.view.View;
import android.widget.LinearLayout;

class SearchFocusListener implements View.OnFocusChangeListener{
	final SearchActivity activity;
	private final LinearLayout.LayoutParams layoutParams;
	
	SearchFocusListener(SearchActivity activity,
			android.widget.LinearLayout.LayoutParams layoutParams) {
		super();
		this.activity = activity;
		this.layoutParams = layoutParams;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			this.activity.searchClickLayout.setLayoutParams(this.layoutParams);
			this.activity.searchEdit.setHint("");
			this.activity.buttonLayout.setVisibility(View.VISIBLE);
		}
		
	}

}
