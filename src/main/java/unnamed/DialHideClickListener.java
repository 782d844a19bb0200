/*
 * Only notifies the host through the fragment's dialListener. The keypad's visibility changes only
 * when the host calls onVisibilityChanged.
 */
package unnamed;

import android.view.View;

/**
 * The hide key: tells the host, which then closes the keypad through onVisibilityChanged.
 */
class DialHideClickListener implements View.OnClickListener {

	final DialFragment fragment;

	DialHideClickListener(DialFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.dialListener.onDialCollapsed();
	}
}
