package com.garveren.settings;

import unnamed.AppUtils;
import unnamed.ContactSync;
import unnamed.LoginUtils;
import unnamed.UserSession;

class RestoreContactsTask implements Runnable {
	final MailListBackupActivity mailListBackupActivity;
	RestoreContactsTask(MailListBackupActivity activity) {
		mailListBackupActivity = activity;
	}

	@Override
	public void run() {
		ContactSync contactSync = ContactSync.getInstance();
		contactSync.setBookName(UserSession.getInstance().getPhone());
		contactSync.setOwner(UserSession.getInstance().getPassword());
		
		int result = contactSync.downloadBook(mailListBackupActivity);
		if(result == 0)
		{
			// The restore time is recorded only when downloadBook returns 0.
			AppUtils.setRecoveryTime(System.currentTimeMillis());
			mailListBackupActivity.handler.sendEmptyMessage(5);
		}
		else
			mailListBackupActivity.handler.sendEmptyMessage(LoginUtils.mapResultCode(result));
	}
}
