/*
 * Dismisses the dialog, then starts the system's app details screen for this package from the
 * activity.
 */
package com.garveren.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * "Go to settings" button of the remove-default dialog: opens this app's page in the system
 * settings, where its defaults are cleared.
 */
class RemoveDefaultNeutralListener implements DialogInterface.OnClickListener {
	final RemoveDefaultActivity removeDefaultActivity;

	RemoveDefaultNeutralListener(RemoveDefaultActivity activity) {
		removeDefaultActivity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dismissed first, so the dialog is not left showing behind the settings screen.
		dialog.dismiss();
		// The "package:<name>" URI is the form ACTION_APPLICATION_DETAILS_SETTINGS expects for
		// choosing the app.
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.fromParts("package", removeDefaultActivity.getPackageName(), null));
		// Started from the activity, not a bare context, so no NEW_TASK flag is needed.
		removeDefaultActivity.startActivity(intent);
	}
}
