/*
 * Button listener for a backup dialog. Android's alert dialogs close after a button click on their
 * own, so the empty body just cancels.
 */
package com.garveren.settings;

import android.content.DialogInterface;

class BackupCancelListener implements DialogInterface.OnClickListener {
    final MailListBackupActivity activity;

    BackupCancelListener(MailListBackupActivity activity) {
        this.activity = activity;
    }

    /**
     * Nothing else happens on this button.
     */
    public void onClick(DialogInterface dialog, int which) {

    }
}
