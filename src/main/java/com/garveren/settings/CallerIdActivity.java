/*
 * A screen for the caller-id display mode that keeps two copies of the mode. savedMode holds the
 * value read from CallHelper at start, and callerIdMode is package-private so the handler and the
 * listeners can change it. onDestroy writes callerIdMode back through CallHelper.setShowNum only
 * when it differs from savedMode, so leaving without a change writes nothing.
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
import unnamed.RechargeCallback;

/**
 * @说明：显示呼叫状态
 */
public class CallerIdActivity extends BaseActivity implements RechargeCallback {
	private TextView titleView;
	private TextView tipsView;

	ImageView listButton;
	/**
	 * callerIdMode and savedMode both start from the mode last sent (1 before any).
	 */
	int callerIdMode = 1;
	private int savedMode = 1;
	private final int defaultMode = 1;

	private Handler handler = new CallerIdHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_callerid);
		titleView = (TextView) findViewById(R.id.content_id);
		titleView.setText(getString(R.string.call_display_open_title));
		listButton = (ImageView) findViewById(R.id.prog_list_button);
		tipsView = (TextView) findViewById(R.id.tips_text);
		tipsView.setText(getString(R.string.caller_id_text));
		findViewById(R.id.set_back_fh).setVisibility(View.VISIBLE);
		findViewById(R.id.set_back_fh).setOnClickListener(new CallerIdFinishListener(this));
		findViewById(R.id.layout_enter_setting).setOnClickListener(new CallerIdToggleListener(this));
		// The mode last sent is read before message 1 is sent, so the handler draws the toggle
		// from it.
		savedMode = callerIdMode = CallHelper.getShowNum();
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// For example, if the mode is read as 1 and changed to 2, the new mode is written. If it
		// is changed and then set back to 1, nothing is written.
		if (savedMode != callerIdMode) {
			CallHelper.setShowNum(this, callerIdMode);
		}
	}

	@Override
	public void handleCallback(int state) {
	}
}
