/*
 * Click listener that finishes the WebViewActivity given to its constructor, for any clicked view.
 */
package com.garveren.settings;

import android.view.View;

class WebViewFinishListener implements View.OnClickListener {
	final WebViewActivity webViewActivity;

	WebViewFinishListener(WebViewActivity activity) {
		webViewActivity = activity;
	}

	@Override
	public void onClick(View view) {
		webViewActivity.finish();
	}
}
