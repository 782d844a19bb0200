/*
 * Click listener that goes back to the main screen and passes "index" = 3 as an extra.
 */
package com.garveren.activity;

import android.content.Intent;
import android.view.View;

import com.garveren.GarverenMainActivity;

class NearStoreHomeClickListener implements View.OnClickListener{
	final Near_Store_Activity activity;
	
	NearStoreHomeClickListener(Near_Store_Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity.context, GarverenMainActivity.class);
		// CLEAR_TOP finishes the screens above a running main screen in the task instead of
		// stacking a second one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("index", 3);
		activity.startActivity(intent);
	}

}
