/*
 * Shows the page from the "web_url" extra in a WebView, with the "title" extra in the title bar.
 * onCreate reads both extras and calls initWebView. initWebView configures the settings, shows a
 * progress dialog, starts loading, and attaches a WebUrlClient and a WebProgressClient, each given
 * this activity. The title-bar back button finishes the screen, while the back key first walks the
 * web history. onDestroy tears down the WebView and the dialog.
 */
package com.garveren.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garveren.AppLogger;
import com.garveren.R;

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
		this.backLayout.setVisibility(View.VISIBLE);
		this.backLayout.setOnClickListener(this);
		this.titleView = ((TextView) findViewById(R.id.content_id));
		this.titleView.setText(this.title);
		this.webView = ((WebView) findViewById(R.id.my_web_view));
		WebSettings settings = this.webView.getSettings();
		settings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// Passing null keeps the WebView's default user agent.
		settings.setUserAgentString(null);
		settings.setUseWideViewPort(true);
		settings.setLoadsImagesAutomatically(true);
		// Scripts may run, but they cannot open windows on their own.
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(false);
		// Text is never drawn below size 8; 16 is the default size and 13 the default for
		// fixed-width fonts.
		settings.setMinimumFontSize(8);
		settings.setMinimumLogicalFontSize(8);
		settings.setDefaultFontSize(16);
		settings.setDefaultFixedFontSize(13);
		settings.setNavDump(false);
		settings.setTextSize(WebSettings.TextSize.NORMAL);
		settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		settings.setLightTouchEnabled(false);
		settings.setSaveFormData(true);
		settings.setSavePassword(true);
		settings.setLoadWithOverviewMode(true);
		settings.setNeedInitialFocus(false);
		settings.setSupportMultipleWindows(true);
		settings.setSupportZoom(true);
		// Zoom is allowed both by gesture and through the built-in controls.
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);
		// The dialog is shown before loadUrl. The clients are set later in this same call on the
		// UI thread, before any load callback can run.
		showProgress("正在努力加载中，请耐心等待...");
		this.webView.loadUrl(this.url);
		AppLogger.log("mUrl224-->>" + this.url);
		this.webView.setWebViewClient(new WebUrlClient(this));
		this.webView.setWebChromeClient(new WebProgressClient(this));
	}

	/**
	 * An existing dialog is dismissed first and then shown again with the new message.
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
	/**
	 * Null-safe, so it can be called before any dialog exists.
	 */
	final void dismissProgress() {
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back layout is the only view that uses this listener.
		case R.id.set_back_fh:
			this.finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_webview);
		Intent intent = getIntent();
		this.url = intent.getStringExtra("web_url");
		this.title = intent.getStringExtra("title");
		initWebView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is detached from rootLayout, then its caches, history and form data are
		// cleared, and then it is destroyed. Finally the dialog is dismissed and its reference
		// dropped.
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
		this.progressDialog = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// A repeat count of 0 ignores key repeats while the key is held. Back
		// walks the web history first and finishes only when there is none.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if (this.webView.canGoBack())
				this.webView.goBack();
			else
				finish();
			handled = true;
		} else {
			// Other keys, and repeats of back, get the default handling.
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}
