/*
 * Click listener that opens the smallShop URL in WebView_Activity as "web_url". When that URL is
 * null or empty, the click does nothing.
 */
package com.garveren.activity;

import android.content.Intent;
import android.view.View;

class NearStoreSiteClickListener implements View.OnClickListener{
	final Near_Store_Activity activity;
	
	NearStoreSiteClickListener(Near_Store_Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.smallShop != null && activity.smallShop.length() > 0) {
			Intent intent = new Intent(activity, WebView_Activity.class);
			intent.putExtra("web_url", activity.smallShop);
			activity.startActivity(intent);
		}
	}

}
