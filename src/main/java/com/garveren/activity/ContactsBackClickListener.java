/*
 * Closes the contacts screen when the view is clicked. It first hides the soft keyboard tied to
 * the search field's window, so the keyboard does not stay on screen after the activity finishes.
 */
package com.garveren.activity;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ContactsBackClickListener implements View.OnClickListener {
	final ContactsActivity activity;
	
	ContactsBackClickListener(ContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(activity.searchEditText.getWindowToken(), 0);
		activity.finish();
	}
}
