/*
 * Forwards the click to deleteKey, which does nothing when no number is typed and otherwise
 * updates the display and the host.
 */
package unnamed;

import android.view.View;

/**
 * The delete key: takes the last character from the typed number.
 */
class DialDeleteClickListener implements View.OnClickListener {

	final DialFragment fragment;

	DialDeleteClickListener(DialFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.deleteKey();
	}
}
