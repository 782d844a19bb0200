/*
 * A settings screen for one on/off option. It reads CallHelper.isBackAuto into enabled and then
 * sends message 1 to BackAutomaticHandler. It reuses the caller-id layout and replaces its title,
 * name, image and tips text. listButton and enabled are package-private so the handler and the
 * listeners, which each receive this activity, can reach them.
 */
package com.garveren.settings;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.garveren.R;
import com.garveren.activity.BaseActivity;

import unnamed.CallHelper;

/**
 * 回拨自动接听
 */
public class BackAutomaticActivity extends BaseActivity {
	private TextView titleView;
	private TextView tipsView;
	private TextView nameView;
	private ImageView imageView;

	ImageView listButton;
	/**
	 * Starts as true but is overwritten with the stored value in onCreate before message 1 is
	 * sent.
	 */
	boolean enabled = true;
	private final int dialMode = 1;
	private Handler handler = new BackAutomaticHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_callerid);
		titleView = (TextView) findViewById(R.id.content_id);
		titleView.setText(getString(R.string.setting_dialanswer));
		nameView = (TextView) findViewById(R.id.text_name);
		nameView.setText(getString(R.string.setting_dialanswer));
		imageView = (ImageView) findViewById(R.id.image_title);
		imageView.setBackgroundResource(R.drawable.set_autocall);
		listButton = (ImageView) findViewById(R.id.prog_list_button);
		listButton.setVisibility(View.VISIBLE);
		tipsView = (TextView) findViewById(R.id.tips_text);
		tipsView.setText(getString(R.string.backe_call_text));

		findViewById(R.id.set_back_fh).setVisibility(View.VISIBLE);
		findViewById(R.id.set_back_fh).setOnClickListener(new BackAutomaticFinishListener(this));
		findViewById(R.id.layout_enter_setting).setOnClickListener(new BackAutomaticToggleListener(this));
		enabled = CallHelper.isBackAuto();

		// Sent only after enabled has been read, so the handler sees the stored value rather than
		// the default.
		handler.sendEmptyMessage(1);
	}

}
