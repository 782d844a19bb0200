package com.garveren.settings;

import com.garveren.AppLogger;

import unnamed.AppUtils;
import unnamed.ContactSync;
import unnamed.UserSession;

class BackupContactsTask implements Runnable {
	final MailListBackupActivity mailListBackupActivity;

	BackupContactsTask(MailListBackupActivity activity) {
		mailListBackupActivity = activity;
	}

	@Override
	public void run() {
		ContactSync contactSync = ContactSync.getInstance();
		contactSync.setBookName(UserSession.getInstance().getPhone());
		contactSync.setOwner(UserSession.getInstance().getPassword());
		
		if(contactSync.uploadBook(mailListBackupActivity, 0))
		{
			AppLogger.log("Util.getBackupTime() 1-->"+System.currentTimeMillis());
			// The backup time is saved only when uploadBook returns true, so a failed attempt
			// leaves the earlier time in place.
			AppUtils.setBackupTime(System.currentTimeMillis());
			mailListBackupActivity.handler.sendEmptyMessage(1);
		}
		else
			mailListBackupActivity.handler.sendEmptyMessage(2);
	}
}
