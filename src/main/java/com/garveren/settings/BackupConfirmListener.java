package com.garveren.settings;

import android.content.DialogInterface;

/**
 * When user confirms to perform a backup or restore
 */
class BackupConfirmListener implements DialogInterface.OnClickListener {
    /**
     * Message 3 is queued for a backup and 4 for a restore before the worker starts; every confirm
     * starts a new thread.
     */
    final MailListBackupActivity activity;
    private final boolean backup;

    BackupConfirmListener(MailListBackupActivity activity, boolean backup) {
        this.activity = activity;
        this.backup = backup;
    }

    /**
     * The dialog button closes the dialog itself.
     */
    public void onClick(DialogInterface dialog, int which) {
        if (backup) {
            activity.handler.sendEmptyMessage(3);
            new Thread(activity.backupTask).start(); // Start thread to perform the backup
        } else {
            activity.handler.sendEmptyMessage(4);
            new Thread(activity.restoreTask).start(); // Start thread to perform the restore
        }
    }
}
