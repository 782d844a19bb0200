/*
 * Filters the contacts on every change to the search text, and shows the clear button only while
 * the field holds text.
 */
package com.garveren.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ContactsSearchWatcher implements TextWatcher {
	final ContactsActivity activity;
	
	ContactsSearchWatcher(ContactsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable editable) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.filterContacts(s);
		// Empty text hides the clear button and returns focus to the search field. This includes
		// the null text set by the clear button.
		if (s.length() <= 0) {
			activity.searchDeleteLayout.setVisibility(View.GONE);
			activity.searchEditText.requestFocus();
		} else {
			activity.searchDeleteLayout.setVisibility(View.VISIBLE);
		}
	}
}
