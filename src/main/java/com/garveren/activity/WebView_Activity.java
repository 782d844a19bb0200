package com.garveren.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garveren.AppLogger;
import com.garveren.R;

/**
 * Shows the page from the "web_url" extra, with the "title" extra as heading.
 */
public class WebView_Activity extends BaseActivity implements
		View.OnClickListener {
	String url;
	LinearLayout backLayout;
	TextView titleView;
	WebView webView;
	String title;
	private ProgressDialog progressDialog;
	private LinearLayout rootLayout;

	private void initWebView() {
		this.rootLayout = ((LinearLayout) findViewById(R.id.main));
		this.backLayout = ((LinearLayout) findViewById(R.id.set_back_fh));
		this.backLayout.setVisibility(0);
		this.backLayout.setOnClickListener(this);
		this.titleView = ((TextView) findViewById(R.id.content_id));
		this.titleView.setText(this.title);
		this.webView = ((WebView) findViewById(R.id.my_web_view));
		WebSettings localWebSettings = this.webView.getSettings();
		localWebSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// Null restores the WebView's default user agent.
		localWebSettings.setUserAgentString(null);
		localWebSettings.setUseWideViewPort(true);
		localWebSettings.setLoadsImagesAutomatically(true);
		localWebSettings.setJavaScriptEnabled(true);
		localWebSettings.setJavaScriptCanOpenWindowsAutomatically(false);
		localWebSettings.setMinimumFontSize(8);
		localWebSettings.setMinimumLogicalFontSize(8);
		localWebSettings.setDefaultFontSize(16);
		localWebSettings.setDefaultFixedFontSize(13);
		localWebSettings.setNavDump(false);
		localWebSettings.setTextSize(WebSettings.TextSize.NORMAL);
		localWebSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		localWebSettings.setLightTouchEnabled(false);
		localWebSettings.setSaveFormData(true);
		localWebSettings.setSavePassword(true);
		localWebSettings.setLoadWithOverviewMode(true);
		localWebSettings.setNeedInitialFocus(false);
		localWebSettings.setSupportMultipleWindows(true);
		localWebSettings.setSupportZoom(true);
		localWebSettings.setBuiltInZoomControls(true);
		localWebSettings.setUseWideViewPort(true);
		// loadUrl returns before the page loads, so the clients set after it still get the
		// callbacks.
		showProgress("正在努力加载中，请耐心等待...");
		this.webView.loadUrl(this.url);
		AppLogger.log("mUrl224-->>" + this.url);
		this.webView.setWebViewClient(new WebUrlClient(this));
		this.webView.setWebChromeClient(new WebProgressClient(this));
	}

	/**
	 * Dismisses a dialog that is already showing before it is shown again with the new message.
	 */
	private void showProgress(String message) {
		if (this.progressDialog == null){
			this.progressDialog = new ProgressDialog(this);
		}
		else{
			this.progressDialog.dismiss();
		}
		this.progressDialog.setIndeterminate(true);
		this.progressDialog.setCancelable(true);
		this.progressDialog.setMessage(message);
		this.progressDialog.show();
	}
	final void dismissProgress() {
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_back_fh:
			this.finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		requestWindowFeature(1);
		setContentView(R.layout.activity_webview);
		Intent localIntent = getIntent();
		this.url = localIntent.getStringExtra("web_url");
		this.title = localIntent.getStringExtra("title");
		initWebView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is detached from its parent before destroy().
		this.rootLayout.removeAllViews();
		this.webView.freeMemory();
		this.webView.clearSslPreferences();
		this.webView.clearView();
		this.webView.clearFormData();
		this.webView.clearHistory();
		this.webView.clearCache(true);
		this.webView.clearMatches();
		this.webView.removeAllViews();
		this.webView.destroy();
		dismissProgress();
		// Cleared so a later dismissProgress does nothing.
		this.progressDialog = null;
	}

	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		boolean bool;
		// 4 is KEYCODE_BACK. A repeat count of 0 ignores key repeats while the key is held. Back
		// walks the web history first and finishes only when there is none.
		if ((paramInt == 4) && (paramKeyEvent.getRepeatCount() == 0)) {
			if (this.webView.canGoBack())
				this.webView.goBack();
			else
				finish();
			bool = true;
		} else {
			bool = super.onKeyDown(paramInt, paramKeyEvent);
		}
		return bool;
	}
}
