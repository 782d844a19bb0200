/*
 * Starts ContactsActivity with an explicit intent built from the fragment's activity. The fragment
 * must be attached, since getActivity is null otherwise.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.garveren.activity.ContactsActivity;

/**
 * Opens the contacts list.
 */
class DialContactsClickListener implements View.OnClickListener {

	final DialFragment fragment;

	DialContactsClickListener(DialFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startActivity(new Intent(fragment.getActivity(), ContactsActivity.class));
	}
}
