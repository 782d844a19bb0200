package com.garveren.settings;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class MailListBackupHandler extends Handler {
	final MailListBackupActivity mailListBackupActivity;

    MailListBackupHandler(MailListBackupActivity activity)
	{
    	 mailListBackupActivity = activity;
	}
    
	@Override
	public void handleMessage(final Message message) {
		switch(message.what)
		{
		case 1:
			mailListBackupActivity.backupHelper.showMessage("备份联系人成功!", Toast.LENGTH_SHORT);
			mailListBackupActivity.dismissProgress();
			mailListBackupActivity.refreshBackupTimes();
			break;

		case 2:
			mailListBackupActivity.backupHelper.showMessage("抱歉！备份联系人失败！", Toast.LENGTH_SHORT);
			mailListBackupActivity.dismissProgress();
			break;

		case 3:
			mailListBackupActivity.showProgress("正在备份联系人。。。");
			break;

		case 4:
			mailListBackupActivity.showProgress("正在恢复联系人。。。");
			break;

		case 5:
			mailListBackupActivity.backupHelper.showMessage("恢复联系人成功!", Toast.LENGTH_SHORT);
			mailListBackupActivity.dismissProgress();
			mailListBackupActivity.refreshBackupTimes();
			break;

		// Every other code is treated as a failed restore. This includes any value from
		// LoginUtils.mapResultCode after a restore fails.
		default:
			mailListBackupActivity.dismissProgress();
			mailListBackupActivity.backupHelper.showMessage("抱歉！恢复联系人失败！", Toast.LENGTH_SHORT);
			break;
		}
	}


}
