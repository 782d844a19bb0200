/*
 * Hides the letter hint view when run, but only while activity.unusedCounter is 0. Any other value
 * leaves the hint as it is.
 */
package com.garveren.activity;

import android.view.View;

class ContactsHideRunnable implements Runnable {
	final ContactsActivity activity;
	
	ContactsHideRunnable(ContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if(activity.unusedCounter == 0) {
			activity.letterHintView.setVisibility(View.INVISIBLE);
		}
	}
}
