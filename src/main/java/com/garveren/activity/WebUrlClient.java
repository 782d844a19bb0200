/*
 * Logs activity.url, rather than the requested url, on each navigation. It then returns the
 * default WebViewClient result, false, so the WebView loads the URL itself.
 */
package com.garveren.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garveren.AppLogger;

class WebUrlClient extends WebViewClient {
	final WebView_Activity activity;
	
	WebUrlClient(WebView_Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		AppLogger.log("mUr52238-->>" + activity.url);
		return super.shouldOverrideUrlLoading(view, url);
	}
}
