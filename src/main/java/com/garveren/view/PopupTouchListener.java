/*
 * Dismisses on the first touch event it sees, whatever its action.
 */
package com.garveren.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the pop-up outside its buttons closes it.
 */
class PopupTouchListener implements View.OnTouchListener {
	final ContactPopupWindow popup;

	PopupTouchListener(ContactPopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		popup.dismiss();
		// Returning true consumes the touch, so it does not also reach what lies below.
		return true;
	}
}
