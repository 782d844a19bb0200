/*
 * Keeps followed links inside the same WebView by loading them itself and returning true to mark
 * them handled.
 */
package com.garveren.settings;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewLinkClient extends WebViewClient
{
	final WebViewActivity webViewActivity;

	WebViewLinkClient(final WebViewActivity activity)
	{
		webViewActivity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		view.loadUrl(url);
		return true;
	}
}
