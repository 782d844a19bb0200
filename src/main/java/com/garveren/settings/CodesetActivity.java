/*
 * Lets the user edit the area code kept in UserSession. onCreate fills the field only with a
 * non-empty stored code and puts the cursor after it. A single onClick serves both the confirm
 * button and the back area. Confirm saves and closes only when the field is non-empty, while back
 * closes without saving.
 */
package com.garveren.settings;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garveren.R;
import com.garveren.activity.BaseActivity;

import unnamed.UserSession;

/**
 * @说明：区号设置
 */
public class CodesetActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout backLayout;
	private TextView titleView;
	private EditText codeEdit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_codeset);
		titleView = (TextView) findViewById(R.id.content_id);
		titleView.setText(getString(R.string.code_set));
		codeEdit = (EditText) findViewById(R.id.edit_code);
		if (UserSession.getInstance().getAreaCode() != null) {
			if (UserSession.getInstance().getAreaCode().length() > 0) {
				codeEdit.setText(UserSession.getInstance().getAreaCode());
				// Setting the selection at the text length places the cursor at the end, for
				// example after the fourth digit of a four-digit code.
				Selection.setSelection(codeEdit.getText(), codeEdit.getText().length());
			}
		}
		backLayout = (LinearLayout) findViewById(R.id.set_back_fh);
		backLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(this);
		findViewById(R.id.enter_btn).setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.enter_btn:
			Editable editable = codeEdit.getText();
			if (editable != null && editable.toString().length() > 0) {
				// setAreaCode only changes the session, and saveToPrefs persists it. An empty
				// field leaves the activity open and the stored code unchanged.
				UserSession.getInstance().setAreaCode(editable.toString());
				UserSession.getInstance().saveToPrefs();
				finish();
			}
			break;
		case R.id.set_back_fh:
			finish();
			break;
		}
	}

}
