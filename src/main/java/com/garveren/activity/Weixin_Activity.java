/*
 * Shows a follow screen with a title bar, an underlined link text and a save button. Tapping the
 * text copies a fixed string to the clipboard and opens another app's launcher activity by its
 * component name. Tapping the button re-encodes a bundled drawable as PNG and passes it to
 * ImageUtils.saveAsPng. The result is reported through a BackupHelperView message.
 */
package com.garveren.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garveren.R;
import com.garveren.view.BackupHelperView;

import java.io.ByteArrayOutputStream;

import unnamed.ImageUtils;

public class Weixin_Activity extends Activity implements View.OnClickListener {

	private Context context;
	private Button followButton;
	private TextView followTextView;
	LinearLayout backLayout;
	TextView titleView;
	private BackupHelperView toast;

	private void openWeixin() {
		ComponentName component = new ComponentName("com.tencent.mm",
				"com.tencent.mm.ui.LauncherUI");
		Intent intent = new Intent();
		intent.setComponent(component);
		// NEW_TASK starts the target in its own task, apart from this app's back stack.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.set_back_fh) {
			finish();
		} else if (v.getId() == R.id.weixintitle) {
			((ClipboardManager) getSystemService("clipboard")).setText("DEMOWX");
			openWeixin();
		} else if (v.getId() == R.id.weixin_btn) {
			// The drawable is decoded, compressed to PNG, and decoded again before saving. The
			// quality of 100 has no effect, since PNG is lossless.
			Bitmap sourceBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.weixin_erwei);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			sourceBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
			byte[] pngBytes = bos.toByteArray();

			Bitmap bitmap = BitmapFactory.decodeByteArray(pngBytes, 0,
					pngBytes.length);

			// A false result is shown to the user as a missing SD card.
			if (ImageUtils.saveAsPng(bitmap)) {
				this.toast.showMessage("保存成功!", Toast.LENGTH_SHORT);
			} else {
				this.toast.showMessage("保存失败!请检查是否插入SD卡!", Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weixin_layout);
		// Created before any listener is attached, so onClick always finds it set.
		this.toast = new BackupHelperView(this);
		this.context = this;
		this.backLayout = ((LinearLayout) findViewById(R.id.set_back_fh));
		this.backLayout.setVisibility(View.VISIBLE);
		this.backLayout.setOnClickListener(this);
		this.titleView = ((TextView) findViewById(R.id.content_id));
		this.titleView.setText("关注微信");
		this.followTextView = ((TextView) findViewById(R.id.weixintitle));
		// Html.fromHtml turns the u tag into underlined text.
		this.followTextView.setText(Html.fromHtml("<u>点击关注星河官方微信</u>"));
		this.followTextView.setOnClickListener(this);
		this.followButton = ((Button) findViewById(R.id.weixin_btn));
		this.followButton.setOnClickListener(this);
	}
}
