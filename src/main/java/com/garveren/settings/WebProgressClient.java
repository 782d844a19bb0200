/*
 * Chrome client that tells WebViewActivity to dismiss its loading indicator once page progress
 * reaches 80.
 */
package com.garveren.settings;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebProgressClient extends WebChromeClient
{
	final WebViewActivity webViewActivity;

	WebProgressClient(final WebViewActivity activity)
	{
		webViewActivity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress)
	{
		// Progress is reported from 0 to 100, so this can run repeatedly per load, e.g. at 80, 95
		// and 100.
		if(newProgress >= 80)
		{
			webViewActivity.dismissLoading();
		}
	}
}
