/*
 * Each instance holds one key's character, fixed at construction, and passes it to pressKey on
 * every click.
 */
package unnamed;

import android.view.View;

/**
 * One keypad key: adds its character to the typed number.
 */
class DialKeyClickListener implements View.OnClickListener {

	final DialFragment fragment;

	private final char key;

	DialKeyClickListener(DialFragment fragment, char key) {
		this.fragment = fragment;
		this.key = key;
	}

	@Override
	public void onClick(View v) {
		fragment.pressKey(key);
	}
}
