/*
 * A screen for contacts backup and restore. Each row opens a confirmation dialog whose confirm
 * listener receives this activity and the isBackup flag. handler, backupTask and restoreTask are
 * package-private so helpers given this activity can reach them. The last backup and restore times
 * come from AppUtils and fall back to placeholder texts. refreshBackupTimes can be called again
 * later to update them, and a single ProgressDialog is reused across runs.
 */
package com.garveren.settings;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garveren.AppLogger;
import com.garveren.R;
import com.garveren.activity.BaseActivity;
import com.garveren.view.BackupHelperView;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.AppUtils;

/**
 * @说明：通讯录备份
 */
public class MailListBackupActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleView;
	private TextView backupTimeView;
	private TextView restoreTimeView;
	private ProgressDialog progressDialog;
	private LinearLayout backupLayout;
	private LinearLayout backLayout;

	BackupHelperView backupHelper;

	/**
	 * Message codes 1 to 5 used by MailListBackupHandler for backup done, backup failed, backup
	 * progress, restore progress and restore done.
	 */
	private final int msgBackupDone = 1;
	private final int msgBackupFailed = 2;
	private final int msgBackupProgress = 3;
	private final int msgRestoreProgress = 4;
	private final int msgRestoreDone = 5;
	Handler handler = new MailListBackupHandler(this);

	/**
	 * Both tasks are built once with this activity and reused for every backup or restore.
	 */
	Runnable backupTask = new BackupContactsTask(this);
	Runnable restoreTask = new RestoreContactsTask(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mail_backup);
		backupHelper = new BackupHelperView(this);
		titleView = (TextView) findViewById(R.id.content_id);
		titleView.setText(getString(R.string.bakcontact_bakcontact));
		backupTimeView = (TextView) findViewById(R.id.up_time_text);
		restoreTimeView = (TextView) findViewById(R.id.down_time_text);

		backLayout = (LinearLayout) findViewById(R.id.set_back_fh);
		backLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(new MailListBackupFinishListener(this));
		// Called after both time views are found, because refreshBackupTimes writes into them.
		refreshBackupTimes();
		backupLayout = (LinearLayout) findViewById(R.id.backup_layout);
		backupLayout.setOnClickListener(this);
		findViewById(R.id.recovery_layout).setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backup_layout:
			showConfirmDialog(true);
			break;
		case R.id.recovery_layout:
			showConfirmDialog(false);
			break;
		}
	}

	/**
	 * Creates the dialog on the first call and reuses it afterwards, resetting it to indeterminate
	 * and cancelable each time; a null message shows as empty text.
	 */
	final void showProgress(String msg) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.setMessage(msg == null ? "" : msg);
		progressDialog.show();
	}

	/**
	 * Does nothing if no progress dialog has been shown yet.
	 */
	final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public void refreshBackupTimes() {
		// Stored times are millisecond values turned into a Date, shown with minute precision from
		// year down to minute.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		AppLogger.log("Util.getBackupTime()-->" + AppUtils.getBackupTime());
		// A stored backup time of zero or less counts as never backed up and shows the no_backup
		// text.
		if (AppUtils.getBackupTime() > 0) {
			Date date = new Date(AppUtils.getBackupTime());
			AppLogger.log("Util.getBackupTime() 22-->" + sdf.format(date));
			backupTimeView.setText(sdf.format(date));
		} else {
			backupTimeView.setText(getString(R.string.no_backup));
		}
		// The restore time follows the same rule: zero or less shows the no_recovery text.
		if (AppUtils.getRecoveryTime() > 0) {
			Date date = new Date(AppUtils.getRecoveryTime());
			restoreTimeView.setText(sdf.format(date));
		} else {
			restoreTimeView.setText(getString(R.string.no_recovery));
		}
	}

	/**
	 * The same dialog serves both actions, and isBackup only picks the title and message strings
	 * and is passed on to the confirm listener.
	 */
	private void showConfirmDialog(final boolean isBackup) {
		String title = "";
		String msg = "";
		if (isBackup) {
			title = getString(R.string.bak_bakup_confirm);
			msg = getString(R.string.bak_contact_bakup_query);
		} else {
			title = getString(R.string.bak_renew_confirm);
			msg = getString(R.string.bak_contact_renew_query);
		}

		// No dialog is built while the activity is finishing, since it would have no live window
		// to attach to. The ok label sits on the negative button, so the confirm listener is bound
		// there, and the cancel label sits on the positive button.
		if (!isFinishing()) {
			( new AlertDialog.Builder(this)).setTitle(title).setMessage(msg).setIcon(R.drawable.icon)
					.setNegativeButton(getString(R.string.ok), new BackupConfirmListener(this, isBackup)).setPositiveButton(getString(R.string.button_cancel), new BackupCancelListener(this)).create().show();
		}
		return;
	}

}
