package com.garveren.settings;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final MailListBackupActivity activity;

    DismissDialogListener2(MailListBackupActivity mailListBackupAty) {
        this.activity = mailListBackupAty;
    }

    /**
     * Nothing else happens on this button.
     */
    public void onClick(DialogInterface dialog, int which) {

    }
}
