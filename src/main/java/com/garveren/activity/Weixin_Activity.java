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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garveren.R;
import com.garveren.view.BackupHelperView;

import java.io.ByteArrayOutputStream;

import unnamed.ImageUtils;

/**
 * Screen for following the WeChat account: copy the id and open WeChat, or save the QR image.
 */
public class Weixin_Activity extends Activity implements View.OnClickListener {

	private Context context;
	private Button followButton;
	private TextView followTextView;
	LinearLayout backLayout;
	TextView titleView;
	private BackupHelperView toast;

	private void openWeixin() {
		// Explicit component. startActivity throws ActivityNotFoundException when WeChat is not
		// installed.
		ComponentName localComponentName = new ComponentName("com.tencent.mm",
				"com.tencent.mm.ui.LauncherUI");
		Intent localIntent = new Intent();
		localIntent.setComponent(localComponentName);
		// 268435456 is FLAG_ACTIVITY_NEW_TASK (0x10000000).
		localIntent.addFlags(268435456);
		this.context.startActivity(localIntent);
	}

	@Override
	public void onClick(View paramView) {
		if (paramView.getId() == R.id.set_back_fh) {
			finish();
		} else if (paramView.getId() == R.id.weixintitle) {
			((ClipboardManager) getSystemService("clipboard")).setText("DEMOWX");
			openWeixin();
		} else if (paramView.getId() == R.id.weixin_btn) {
			Bitmap localBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.weixin_erwei);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// PNG is lossless and ignores the quality value, so the round trip yields the same
			// pixels.
			localBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
			byte[] localByteArray = bos.toByteArray();

			Bitmap bitmap = BitmapFactory.decodeByteArray(localByteArray, 0,
					localByteArray.length);

			if (ImageUtils.saveAsPng(bitmap)) {
				this.toast.showMessage("保存成功!", 0);
			} else {
				this.toast.showMessage("保存失败!请检查是否插入SD卡!", 0);
			}
		}
	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		requestWindowFeature(1);
		setContentView(R.layout.weixin_layout);
		this.toast = new BackupHelperView(this);
		this.context = this;
		this.backLayout = ((LinearLayout) findViewById(R.id.set_back_fh));
		this.backLayout.setVisibility(0);
		this.backLayout.setOnClickListener(this);
		this.titleView = ((TextView) findViewById(R.id.content_id));
		this.titleView.setText("关注微信");
		this.followTextView = ((TextView) findViewById(R.id.weixintitle));
		this.followTextView.setText(Html.fromHtml("<u>点击关注星河官方微信</u>"));
		this.followTextView.setOnClickListener(this);
		this.followButton = ((Button) findViewById(R.id.weixin_btn));
		this.followButton.setOnClickListener(this);
	}
}
