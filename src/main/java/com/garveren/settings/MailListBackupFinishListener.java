/*
 * Click listener that finishes the MailListBackupActivity given to its constructor, whichever view
 * was clicked.
 */
package com.garveren.settings;

import android.view.View;

class MailListBackupFinishListener implements View.OnClickListener {
	final MailListBackupActivity mailListBackupActivity;

	MailListBackupFinishListener(MailListBackupActivity activity) {
		mailListBackupActivity = activity;
	}

	@Override
	public void onClick(View view) {
           mailListBackupActivity.finish();
	}
}
