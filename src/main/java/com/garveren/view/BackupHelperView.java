/*
 * A thin wrapper over Toast. duration is passed straight through, normally Toast.LENGTH_SHORT or
 * LENGTH_LONG.
 */
package com.garveren.view;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short tip to the user.
 */
public class BackupHelperView {

	private final Context context;

	public BackupHelperView(Context context) {
		this.context = context;
	}

	public void showMessage(String message, int duration) {
		Toast.makeText(context, message, duration).show();
	}
}
