/*
 * On click, passes AppUtils.shareContent a text made of the share_content string followed by the
 * APK URL. The APK URL, logo URL and game name are also passed as separate arguments.
 */
package com.garveren.activity;

import android.view.View;

import com.garveren.R;

import unnamed.AppUtils;

class GameDetailShareClickListener implements View.OnClickListener {
	final GameDetailActivity activity;
	
	GameDetailShareClickListener(GameDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppUtils.shareContent(activity.context, activity.getString(R.string.share_content) + 
				activity.apkUrl, activity.apkUrl, activity.logoUrl, activity.gameName);
	}
}
