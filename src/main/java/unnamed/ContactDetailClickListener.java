/*
 * Holds the ContactSearchAdapter that created it; ContactSearchAdapter attaches a new instance to
 * every row's detail layout.
 */
package unnamed;

import android.view.View;

class ContactDetailClickListener implements View.OnClickListener {

	final ContactSearchAdapter adapter;

	ContactDetailClickListener(ContactSearchAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
	}

}
