/*
 * Click listener that opens Near_DetailActivity for the current store. It passes the activity's
 * info as the "info" extra and its picUrls as the "pic_list" extra.
 */
package com.garveren.activity;

import android.content.Intent;
import android.view.View;

import com.garveren.AppLogger;

class NearStoreDetailClickListener implements View.OnClickListener{
	final Near_Store_Activity activity;
	
	NearStoreDetailClickListener(Near_Store_Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, Near_DetailActivity.class);
		intent.putExtra("info", this.activity.info);
		intent.putExtra("pic_list", this.activity.picUrls);
		AppLogger.log("pic_list754233-->>" + this.activity.picUrls);
		activity.startActivity(intent);
	}

}
