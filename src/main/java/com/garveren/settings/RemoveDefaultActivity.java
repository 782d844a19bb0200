/*
 * Screen with a back bar and a cancel button. Pressing cancel builds a confirmation dialog that
 * shows a fixed message. Its positive button only dismisses the dialog, and its neutral button
 * goes to RemoveDefaultNeutralListener.
 */
package com.garveren.settings;

import android.app.AlertDialog;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garveren.R;
import com.garveren.activity.BaseActivity;

public class RemoveDefaultActivity extends BaseActivity  {
	private LinearLayout backLayout;
	private Button cancelButton;
	private TextView titleText;
	
	/**
	 * Inflates a fresh view and builds a new dialog on every call; nothing keeps a reference to
	 * earlier dialogs.
	 */
	public void showRemoveDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View defaultView = inflater.inflate(R.layout.default_view, null);
		TextView messageText = (TextView) defaultView.findViewById(R.id.calcle_message);
		messageText.setText(getString(R.string.set_call_call));

		// Skipped while the activity is finishing, since showing a dialog on a closing activity's
		// window can fail with a bad window token.
		if (!isFinishing()) {
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(RemoveDefaultActivity.this);
			dialogBuilder.setTitle(getString(R.string.sys_tips)).setView(defaultView).setPositiveButton(getString(R.string.me_yes), new DismissDialogListener(this))
					.setNeutralButton(getString(R.string.current_set),new RemoveDefaultNeutralListener(this)).create().show();
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
        // Must come before setContentView; Android throws if a window feature is requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_remove_default);
		titleText = (TextView)findViewById(R.id.content_id);
		titleText.setText(getString(R.string.setting_cancelcall));
		
		cancelButton = (Button)findViewById(R.id.btn_cancel_set);
		// Cancel opens the dialog, while the back bar below closes the screen directly.
		cancelButton.setOnClickListener(new RemoveDefaultDialogListener(this));
		backLayout = (LinearLayout)findViewById(R.id.set_back_fh);
		backLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(new RemoveDefaultFinishListener(this));
	}
}
