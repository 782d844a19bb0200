package com.garveren.settings;

import android.content.Intent;
import android.view.View;

import com.garveren.R;

import unnamed.AppUtils;

class AboutWapClickListener implements View.OnClickListener {
	final AboutActivity aboutActivity;

	AboutWapClickListener(AboutActivity activity) {
		aboutActivity = activity;
	}

	@Override
	public void onClick(View view) {
           // No "type_web" extra is set, so WebViewActivity falls to its default case and reads
           // the "url" and "name" extras below.
           Intent intent = new Intent(aboutActivity, WebViewActivity.class);
           intent.putExtra("url", AppUtils.getWapBaseUrl());
           intent.putExtra("name", aboutActivity.getString(R.string.about_mobile_wap));
           aboutActivity.startActivity(intent);
	}
}
