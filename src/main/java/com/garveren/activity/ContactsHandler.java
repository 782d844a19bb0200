/*
 * Handles two message codes on the handler's thread: code 1 hides the soft keyboard for the
 * contacts screen, and code 2 shows a loading dialog, then starts a BackgroundRequestThread that
 * gets this handler. Any other code is ignored.
 */
package com.garveren.activity;

import android.os.Handler;
import android.os.Message;

import com.garveren.R;

import unnamed.AppUtils;

class ContactsHandler extends Handler{
	final ContactsActivity activity;
	
	ContactsHandler(ContactsActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleMessage(Message msg)
	  {
	    switch (msg.what)
	    {
	    case 1:
	    	AppUtils.hideKeyboard(activity);
		    return;
	    case 2:
	      this.activity.showProgressDialog(this.activity.context.getString(R.string.contacts_loadingcontacts));
	      new BackgroundRequestThread(this).start();
	      return;
	    }
	  }
}
