/*
 * Dialog-style activity that reuses the mibao_dialog layout to show a tips text. It wires the
 * confirm button to SetMiBaoListener and the cancel button to CancelMiBaoListener, passing this
 * activity to both.
 */
package com.garveren.view;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.garveren.R;
import com.garveren.activity.BaseActivity;

public class MiBaoDialog extends BaseActivity{

	private BackupHelperView helper;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		// Requested before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mibao_dialog);

		helper = new BackupHelperView(this);
		TextView content = (TextView)findViewById(R.id.mibao_content);
		content.setText(getString(R.string.set_mibao_tips));
		Button okBtn = (Button)findViewById(R.id.set_button);
		okBtn.setOnClickListener(new SetMiBaoListener(this));
		Button cancelBtn = (Button)findViewById(R.id.canl_button);
		cancelBtn.setOnClickListener(new CancelMiBaoListener(this));
	}
}
