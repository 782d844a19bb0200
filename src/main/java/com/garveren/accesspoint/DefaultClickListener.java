/*
 * Header tap handler. Only when the tag is "0" does it show progress and test the default point on
 * a background SelectDefaultTask.
 */
package com.garveren.accesspoint;

import android.view.View;

import com.garveren.R;

class DefaultClickListener implements View.OnClickListener{

	final AccessPointActivity activity;
	
	DefaultClickListener(AccessPointActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void onClick(View view) {
		String tag=(String)activity.defaultLayout.getTag();
		if (tag!=null && tag.equals("0")) {
			activity.showProgress(activity.getString(R.string.connecting));	
			new Thread(new SelectDefaultTask(this)).start();
		}
	}
	
}
