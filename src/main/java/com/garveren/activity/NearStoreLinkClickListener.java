/*
 * Click listener that opens the taobaoUrl field's page in WebView_Activity, passed as "web_url".
 * When the URL is null or empty, the click does nothing.
 */
package com.garveren.activity;

import android.content.Intent;
import android.view.View;

class NearStoreLinkClickListener implements View.OnClickListener{
	final Near_Store_Activity activity;
	
	NearStoreLinkClickListener(Near_Store_Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.taobaoUrl != null && activity.taobaoUrl.length() > 0) {
			Intent intent = new Intent(activity, WebView_Activity.class);
			intent.putExtra("web_url", activity.taobaoUrl);
			activity.startActivity(intent);
		}
	}

}
