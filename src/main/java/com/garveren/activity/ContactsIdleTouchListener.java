/*
 * Takes no action on down, up or any other touch. It returns false for every event, so the touched
 * view still receives and handles it.
 */
package com.garveren.activity;

import android.view.MotionEvent;
import android.view.View;

class ContactsIdleTouchListener implements View.OnTouchListener {
	final ContactsActivity activity;
	
	ContactsIdleTouchListener(ContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent motionEvent) {
		if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			
		} else if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
				
		}
		return false;
	}
}
