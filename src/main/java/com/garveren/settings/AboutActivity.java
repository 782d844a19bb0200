/*
 * Shows the about screen: a title, the version name from the AppConfig singleton, and three
 * clickable areas whose listeners each receive this activity. The window format and the no-title
 * feature are set before setContentView, because requestWindowFeature must come before any content
 * is added.
 */
package com.garveren.settings;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garveren.R;
import com.garveren.activity.BaseActivity;

import unnamed.AppConfig;

/**
 * @说明：关于页面
 */
public class AboutActivity extends BaseActivity {
	private TextView titleView;
	private TextView versionView;
	private LinearLayout backLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about);
		titleView = (TextView) findViewById(R.id.content_id);
		titleView.setText(getString(R.string.about_top_title));
		versionView = (TextView) findViewById(R.id.version_id);
		versionView.setText(AppConfig.getInstance().getVersionName());

		backLayout = (LinearLayout) findViewById(R.id.set_back_fh);
		backLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(new AboutFinishListener(this));
		findViewById(R.id.phone_net).setOnClickListener(new AboutWapClickListener(this));
		findViewById(R.id.customer_text).setOnClickListener(new AboutDialClickListener(this));
	}
}
