/*
 * Rebuilds the contacts letter index in a fixed order: the letter list first, then the list
 * listeners, then the hint view.
 */
package com.garveren.activity;

class ContactsReloadRunnable implements Runnable {
	final ContactsActivity activity;
	
	ContactsReloadRunnable(ContactsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.setupLetterList();
		activity.initListListeners();
		activity.createHintView();
	}
}
