/*
 * Dismisses the activity's progress indicator once page loading reports 100; every lower progress
 * value is ignored.
 */
package com.garveren.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebProgressClient extends WebChromeClient {
	final WebView_Activity activity;
	
	WebProgressClient(WebView_Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			activity.dismissProgress();
		}
	}
}
