/*
 * Click listener for the store's call button: it dials the activity's telephone through
 * CallHelper, or shows a short toast when no number is set.
 */
package com.garveren.activity;

import android.view.View;
import android.widget.Toast;

import unnamed.CallHelper;

class NearStoreCallListener implements View.OnClickListener{
	final Near_Store_Activity activity;
	
	NearStoreCallListener(Near_Store_Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Both a null and an empty number count as missing.
		if(activity.telephone != null && activity.telephone.length() > 0){
			CallHelper.dialNumber(activity.context, activity.telephone);
		}else {
			Toast.makeText(this.activity.context, "无效号码", Toast.LENGTH_SHORT).show();
		}
	}

}
