/*
 * Empties the contacts search field when clicked. ContactsSearchWatcher then sees empty text,
 * hides the clear button and gives focus back to the field.
 */
package com.garveren.activity;

import android.view.View;

class ContactsClearSearchClickListener implements View.OnClickListener {
	final ContactsActivity activity;
	
	ContactsClearSearchClickListener(ContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.searchEditText.setText(null);
	}
}
