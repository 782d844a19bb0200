/*
 * Exercises the app's two web page activities and the account-and-picture page: what address each
 * WebView loads, how a link inside a page is handled, and how Back walks the WebView history
 * before finishing. Pages are opened through HomeTabTest.tap on the home screen or built from
 * hand-made intents. Each test logs in first so a session id exists, and @After stops the backend.
 * Robolectric's WebView shadow records loads but builds no history, so history entries are pushed
 * by hand before Back is tested.
 */
package com.garveren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.garveren.R;
import com.garveren.TestUser;
import com.garveren.settings.WebViewActivity;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Catalogue;
import unnamed.AppUtils;
import unnamed.HomeFragment;
import unnamed.HomeTabTest;
import unnamed.UserSession;
import unnamed.UserStore;

/** The web pages (the home tab's WebView_Activity, the settings' WebViewActivity) and the WeChat page. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

	Backend backend;

	@After
	public void stop() {
		if (backend != null) {
			backend.stop();
		}
	}

	static WebView web(Activity a) {
		return (WebView) a.findViewById(R.id.my_web_view);
	}

	static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.content_id)).getText().toString();
	}

	/**
	 * Sends both the down and the up event, as a real key press does.
	 */
	static void back(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void homeWebPageLoadsItsAddressAndGoesBackThroughHistory() throws Exception {
		backend = TestUser.logIn();
		Intent intent = HomeTabTest.tap(HomeTabTest.openHome(), R.id.taobao_layout);
		WebView_Activity page = Robolectric.buildActivity(WebView_Activity.class, intent).setup().get();
		// The expected address comes from the same catalogue the backend serves, under ads.
		String taobao = Catalogue.load().getJSONObject("ads").getString("taobao");
		assertEquals(taobao, shadowOf(web(page)).getLastLoadedUrl());

		// the WebView shows the page, then follows a link; Back returns to the page, then leaves
		shadowOf(web(page)).pushEntryToHistory(taobao);
		// false means the client leaves the link for the WebView to load itself.
		assertFalse(shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), taobao + "/item"));
		shadowOf(web(page)).pushEntryToHistory(taobao + "/item");
		back(page);
		// The first Back steps back in the history, so the activity stays open.
		assertFalse(page.isFinishing());
		assertEquals(taobao, web(page).getUrl());
		back(page);
		// With one history entry left, Back finishes the activity.
		assertTrue(page.isFinishing());
	}

	@Test
	public void settingsPagesLoadTheMHostWithTheSession() throws Exception {
		backend = TestUser.logIn();
		Intent intent = HomeTabTest.tap(HomeTabTest.openHome(), R.id.soft_layout);
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
		// Read after the login, which set the session id.
		String ssid = UserSession.getInstance().getSsid();
		int[] rows = { R.id.layout_feedback, R.id.layout_recharge, R.id.layout_help, R.id.layout_descriptionk, R.id.layout_cooperation };
		String[] pages = { "wap_fdbk", "wap_pay_info", "wap_help", "wap_tariff", "wap_agents" };
		String[] titles = { "意见反馈", "充值说明", "帮助", "资费说明", "商务合作" };
		for (int i = 0; i < rows.length; i++) {
			settings.findViewById(rows[i]).performClick();
			Intent started = shadowOf(settings).getNextStartedActivity();
			WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
			// Each row loads the secondary base followed by cms/?do=, the page name and &ssid=.
			// For the help row the do value is wap_help.
			assertEquals(AppUtils.getSecondaryBaseUrl() + "cms/?do=" + pages[i] + "&ssid=" + ssid, shadowOf(web(page)).getLastLoadedUrl());
			assertEquals(titles[i], title(page));
		}

		// the call records page is the wap host's; no page keeps a typed password
		WebViewActivity records = Robolectric.buildActivity(WebViewActivity.class,
				new Intent(settings, WebViewActivity.class).putExtra("type_web", 7)).setup().get();
		// type_web 7 opens the call records page on the wap host, with the session id appended.
		assertEquals(AppUtils.getWapBaseUrl() + "/uc/dial_list?ssid=" + ssid, shadowOf(web(records)).getLastLoadedUrl());
		// getSavePassword is false in this page's WebView settings.
		assertFalse(web(records).getSettings().getSavePassword());

		// a page of the wap host gets the session; a link is followed in the page; Back walks back
		String orders = AppUtils.getWapBaseUrl() + "/uc/orders";
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
				new Intent(settings, WebViewActivity.class).putExtra("url", orders).putExtra("name", "收支明细")).setup().get();
		// An address on the wap host gets ?ssid= and the session id appended.
		assertEquals(orders + "?ssid=" + ssid, shadowOf(web(page)).getLastLoadedUrl());
		assertEquals("收支明细", title(page));
		shadowOf(web(page)).pushEntryToHistory(orders + "?ssid=" + ssid);
		// true means the client loads the link itself. getLastLoadedUrl then shows the link
		// unchanged, with no ssid added.
		assertTrue(shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), orders + "/2"));
		assertEquals(orders + "/2", shadowOf(web(page)).getLastLoadedUrl());
		shadowOf(web(page)).pushEntryToHistory(orders + "/2");
		back(page);
		assertFalse(page.isFinishing());
		assertEquals(orders + "?ssid=" + ssid, web(page).getUrl());
		back(page);
		assertTrue(page.isFinishing());

		// a page elsewhere is given as it is
		WebViewActivity outside = Robolectric.buildActivity(WebViewActivity.class,
				new Intent(settings, WebViewActivity.class).putExtra("url", "http://www.example.org/a").putExtra("name", "公告")).setup().get();
		// An address on another host is loaded with no session id added.
		assertEquals("http://www.example.org/a", shadowOf(web(outside)).getLastLoadedUrl());
	}

	@Test
	public void weixinCopiesTheAccountOpensWeChatAndSavesTheCode() throws Exception {
		backend = TestUser.logIn();
		// Storage is marked mounted before the page opens, so the save below has somewhere to
		// write.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent intent = HomeTabTest.tap(HomeTabTest.openHome(), R.id.weixin_layout);
		Weixin_Activity page = Robolectric.buildActivity(Weixin_Activity.class, intent).setup().get();

		page.findViewById(R.id.weixintitle).performClick();
		ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
		// Clicking the title puts the account text on the clipboard and then starts the other
		// app's launcher activity by its explicit component.
		assertEquals("DEMOWX", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		Intent wechat = shadowOf(page).getNextStartedActivity();
		assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());
		assertEquals("com.tencent.mm.ui.LauncherUI", wechat.getComponent().getClassName());

		page.findViewById(R.id.weixin_btn).performClick();
		assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
		// The picture goes to the app's storage directory. Decoding it shows a real bitmap was
		// written.
		File saved = new File(UserStore.getStorageDirectory(), "HYDX.png");
		assertTrue(BitmapFactory.decodeFile(saved.getPath()).getWidth() > 0);

		// where the picture's file cannot be opened nothing is saved, and the page says so
		saved.delete();
		// A directory at the file's path means the file cannot be opened for writing, which leads
		// to the failure toast.
		saved.mkdir();
		page.findViewById(R.id.weixin_btn).performClick();
		assertEquals("保存失败!请检查是否插入SD卡!", ShadowToast.getTextOfLatestToast());
	}
}
