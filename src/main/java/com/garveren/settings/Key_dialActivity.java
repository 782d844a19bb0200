/*
 * A settings screen for the keypad tone option. It reads CallHelper.isDialEnabled into enabled and
 * then sends message 1 to KeyDialHandler. It reuses the caller-id layout and replaces its title,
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
 * 拨号按键音
 */
public class Key_dialActivity extends BaseActivity {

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
	private Handler handler = new KeyDialHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_callerid);
		titleView = (TextView) findViewById(R.id.content_id);
		titleView.setText(getString(R.string.set_keypad_prompt));
		nameView = (TextView) findViewById(R.id.text_name);
		nameView.setText(getString(R.string.set_keypad_prompt));
		imageView = (ImageView) findViewById(R.id.image_title);
		imageView.setBackgroundResource(R.drawable.set_keypad_tone_img);
		listButton = (ImageView) findViewById(R.id.prog_list_button);
		listButton.setVisibility(View.VISIBLE);
		tipsView = (TextView) findViewById(R.id.tips_text);
		tipsView.setText(getString(R.string.key_dial_text));

		findViewById(R.id.set_back_fh).setVisibility(View.VISIBLE);
		findViewById(R.id.set_back_fh).setOnClickListener(new KeyDialFinishListener(this));
		findViewById(R.id.layout_enter_setting).setOnClickListener(new KeyDialToggleListener(this));
		enabled = CallHelper.isDialEnabled();
		// Sent only after enabled has been read, so the handler sees the stored value rather than
		// the default.
		handler.sendEmptyMessage(1);
	}

}
