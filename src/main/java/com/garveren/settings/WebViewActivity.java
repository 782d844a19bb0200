/*
 * Shows a web page inside the app. onCreate turns the "type_web" extra into a URL with buildUrl,
 * which falls back to the caller's "url" and "name" extras. When the host matches one of the two
 * app base hosts, it adds the session ssid, then loads the page. WebViewLinkClient keeps every
 * followed link in this view, and WebProgressClient closes the loading dialog shown at start. Back
 * walks the page history before leaving, and onDestroy clears and destroys the WebView.
 */
package com.garveren.settings;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garveren.R;
import com.garveren.activity.BaseActivity;

import unnamed.AppUtils;
import unnamed.UserSession;

public class WebViewActivity extends BaseActivity  {
	
	private WebView webView;
	private LinearLayout backLayout;
    private TextView titleText;
	private ProgressDialog loadingDialog;

	
	/**
	 * Needs titleText already found, since most cases set the title. For example, type 4 gives the
	 * secondary base plus "cms/?do=wap_help". Type 1 leaves the title unchanged. Type 6, any
	 * unknown type and -1 all take the default case.
	 */
	private String buildUrl(int type)
	{
		StringBuilder url = new StringBuilder(AppUtils.getSecondaryBaseUrl()).append("cms/?do=");
		switch(type)
		{
		case 1:
			url.append("wap_aq");
			break; 
		
		case 2:
			url.append("wap_fdbk");
			titleText.setText(getString(R.string.feedback_title));
			break;
		case 3:
			url.append("wap_pay_info");
			titleText.setText(getString(R.string.setting_rechargeprompt));
			break;
		case 4:
			url.append("wap_help");
			titleText.setText(getString(R.string.setting_help));
			break;
		case 5:
			url.append("wap_tariff");
			titleText.setText(getString(R.string.setting_tariffprompt));
			break;
		case 7:
			// Empties the builder first, so the cms prefix is dropped and the mobile site base is
			// used instead.
			url.delete(0, url.length()).append(AppUtils.getWapBaseUrl()).append("/uc/dial_list");
			titleText.setText(getString(R.string.check_huadan));
			break;
		case 8:
			url.append("wap_fdbk");
			titleText.setText(getString(R.string.call_fail_3));
			break;
		case 9:
			url.append("wap_intercept");
			titleText.setText(getString(R.string.call_fail_2));
			break;
		case 10:
			url.append("wap_agents");
			titleText.setText(getString(R.string.cooperation_text));
			break;
			
		default:
			// The URL and title come entirely from the caller's extras.
			url.delete(0, url.length());
			url.append(getIntent().getStringExtra("url"));
			titleText.setText(getIntent().getStringExtra("name"));
		}
		
		return url.toString();
	}
	
	/**
	 * Compares hosts case-insensitively against both base URLs. A URL with no parsable host
	 * returns false, so no ssid is added to it.
	 */
	private static boolean isAppHost(String url)
	{
		String host = Uri.parse(url).getHost();
		if(host == null)
			return false;
		return host.equalsIgnoreCase(Uri.parse(AppUtils.getSecondaryBaseUrl()).getHost())
				|| host.equalsIgnoreCase(Uri.parse(AppUtils.getWapBaseUrl()).getHost());
	}
	
	private void showLoading()
	{
		// Reuses one dialog and dismisses it before showing it again, so repeat calls never stack
		// dialogs.
		if(loadingDialog == null)
			loadingDialog = new ProgressDialog(this);
		else
			loadingDialog.dismiss();
		
		loadingDialog.setIndeterminate(true);
		// Cancelable, so the user can close it with Back before loading reaches 80 percent.
		loadingDialog.setCancelable(true);
		loadingDialog.setMessage("正在加载，请稍等...");
		loadingDialog.show();
	}
	
	final void dismissLoading()
	{
		// Does nothing when no dialog was created or after onDestroy cleared it.
		if(loadingDialog != null)
			loadingDialog.dismiss();
	}
	
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) { 
        // Only Back key-down is handled: with history, the WebView goes back and the event is
        // consumed; otherwise the default handling runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK             
                && event.getAction() == KeyEvent.ACTION_DOWN) { 
            if (webView.canGoBack()) { 
                webView.goBack();//返回上一个页面 
                return true; 
            } else {                     
                return super.dispatchKeyEvent(event); 
            } 
        }
        return super.dispatchKeyEvent(event); 
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
                // Must precede setContentView, or Android throws when the feature is requested.
                requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(null);
		
		super.onCreate(savedInstanceState);
		
        
		setContentView(R.layout.activity_webview);

		webView = (WebView) findViewById(R.id.my_web_view);
		titleText = (TextView)findViewById(R.id.content_id);
		
		backLayout = (LinearLayout)findViewById(R.id.set_back_fh);
		backLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(new WebViewFinishListener(this));
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// A null string makes the WebView use its default user agent.
		webSettings.setUserAgentString(null);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadsImagesAutomatically(true);
		// JavaScript runs, but scripts cannot open windows on their own.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
		webSettings.setMinimumFontSize(8);
		webSettings.setMinimumLogicalFontSize(8);
		webSettings.setDefaultFontSize(16);
		webSettings.setDefaultFixedFontSize(13);
		webSettings.setNavDump(false);
		webSettings.setTextSize(WebSettings.TextSize.NORMAL);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		webSettings.setLightTouchEnabled(false);
		webSettings.setSaveFormData(true);
		// Form data is saved but passwords are not.
		webSettings.setSavePassword(false);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setNeedInitialFocus(false);
		webSettings.setSupportMultipleWindows(true);
		
		// Shown before any loading starts, so WebProgressClient always has a dialog to close.
		showLoading();
		webView.setWebViewClient(new WebViewLinkClient(this));
		webView.setWebChromeClient(new WebProgressClient(this));
		
		// -1 when the extra is missing, which leads to the default case.
		String url = buildUrl(getIntent().getIntExtra("type_web", -1));
		String result;
		// The ssid is added only for app hosts. The "?" check picks the separator: a cms URL
		// already has "?do=", so it gets "&ssid=", while the "/uc/dial_list" URL gets "?ssid=".
		if(!isAppHost(url))
			result = url;
		else if(url.contains("?"))
			result = new StringBuilder(url).append("&ssid=").append(UserSession.getInstance().getSsid()).toString();
		else
			result = new StringBuilder(url).append("?ssid=").append(UserSession.getInstance().getSsid()).toString();
		
		webView.loadUrl(result);
	}
	
	@Override
	protected void onDestroy()
	{
		// Clears cache, history, form data and SSL choices before destroy; the WebView must not be
		// touched after destroy.
		webView.freeMemory();
		webView.clearSslPreferences();
		webView.clearView();
		webView.clearFormData();
		webView.clearHistory();
		webView.clearCache(true);
		webView.clearMatches();
		webView.removeAllViews();
		webView.destroy();
		
		dismissLoading();
		// Dropped after dismissing so the activity no longer holds the dialog.
		loadingDialog = null;
		super.onDestroy();
	}
}
