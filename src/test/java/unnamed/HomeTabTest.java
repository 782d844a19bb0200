/*
 * Checks the home tab, the fragment tagged "4". After login, the sys/getad reply fills an ad pager
 * with one dot per ad and wires the tiles; each ad and tile then starts its own screen. Expected
 * ads and links are read from Catalogue rather than written out. The pager turns on a 4 s timer on
 * the main looper, which idleFor advances. Offline, the fragment shows only its no-network panel
 * and no loading dialog.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.garveren.GarverenMainActivity;
import com.garveren.R;
import com.garveren.Screen;
import com.garveren.TestUser;
import com.garveren.Wait;
import com.garveren.activity.GameActivity;
import com.garveren.activity.SettingActivity;
import com.garveren.activity.Tool_Activity;
import com.garveren.activity.WebView_Activity;
import com.garveren.activity.Weixin_Activity;
import com.garveren.settings.QueryBalanceActivity;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.Catalogue;

/** The home tab (tab 4): its ads from sys/getad, its looping pager with dots, and its tiles. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

	Backend backend;

	@After
	public void stop() {
		if (backend != null) {
			backend.stop();
		}
	}

	/** Opens the main screen and taps its home tab; returns the home fragment. */
	public static HomeFragment openHome() {
		// setup() takes the activity through create, start and resume before the tab is tapped.
		GarverenMainActivity main = Robolectric.buildActivity(GarverenMainActivity.class).setup().get();
		main.findViewById(R.id.tab_rb_home_page).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Null if the tab's fragment has not been added.
		return (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("4");
	}

	/** Waits for the ad reply, which wires the tiles. */
	public static void waitForTiles(HomeFragment home) {
		// dots stays null until the ad reply arrives, and taps on the tiles before that start
		// nothing.
		Wait.until("the home tiles", () -> home.dots != null);
	}

	/** Taps a home tile once it is wired; returns the activity it started. */
	public static Intent tap(HomeFragment home, int id) {
		waitForTiles(home);
		home.getView().findViewById(id).performClick();
		// Null when the tap started no activity, as for the service tile, which asks first.
		return shadowOf(home.getActivity()).getNextStartedActivity();
	}

	@Test
	public void adsLoopWithDotsAndTilesOpenTheirScreens() throws Exception {
		backend = TestUser.logIn();
		HomeFragment home = openHome();
		JSONObject ads = Catalogue.load().getJSONObject("ads");
		// served is the number of ads in the "ah" array, one dot each.
		int served = ads.getJSONArray("ah").length();
		LinearLayout dots = (LinearLayout) home.getView().findViewById(R.id.viewGroup);
		Wait.until("the home ads", () -> dots.getChildCount() == served);

		// every 4 s the pager turns a page; the dot and the ad follow it
		ViewPager pager = (ViewPager) home.getView().findViewById(R.id.mViewPager);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		// Two turns of one page each put the pager at 302, so it starts at 300; ad and dot follow
		// the item modulo served.
		assertEquals(302, pager.getCurrentItem());
		// With three ads, for example, 302 % 3 = 2, the third ad and dot.
		int shown = 302 % served;
		for (int i = 0; i < served; i++) {
			int dot = shadowOf(((View) dots.getChildAt(i)).getBackground()).getCreatedFromResId();
			// Only the dot of the shown ad uses dot_press.
			assertEquals(i == shown ? R.drawable.dot_press : R.drawable.dot_normal, dot);
		}
		((View) home.adViews.get(shown)).performClick();
		Intent ad = shadowOf(home.getActivity()).getNextStartedActivity();
		assertEquals(WebView_Activity.class.getName(), ad.getComponent().getClassName());
		// The ad opens in WebView_Activity with the link at the same index in "ahaddr".
		assertEquals(ads.getJSONArray("ahaddr").getString(shown), ad.getStringExtra("web_url"));

		Intent pay = tap(home, R.id.payonline_layout);
		assertEquals(GarverenMainActivity.class.getName(), pay.getComponent().getClassName());
		// The pay tile starts the main screen again with index 3.
		assertEquals(3, pay.getIntExtra("index", -1));
		assertEquals(QueryBalanceActivity.class.getName(), tap(home, R.id.seekmoney_layout).getComponent().getClassName());
		assertEquals(GameActivity.class.getName(), tap(home, R.id.game_layout).getComponent().getClassName());
		Intent taobao = tap(home, R.id.taobao_layout);
		assertEquals(WebView_Activity.class.getName(), taobao.getComponent().getClassName());
		// The taobao tile opens the catalogue's "taobao" link in WebView_Activity.
		assertEquals(ads.getString("taobao"), taobao.getStringExtra("web_url"));
		assertEquals(Weixin_Activity.class.getName(), tap(home, R.id.weixin_layout).getComponent().getClassName());
		assertEquals(SettingActivity.class.getName(), tap(home, R.id.soft_layout).getComponent().getClassName());
		assertEquals(Tool_Activity.class.getName(), tap(home, R.id.tool_layout).getComponent().getClassName());

		// customer service asks first, then dials the service number
		assertEquals(null, tap(home, R.id.service_layout));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(confirm).getMessage().toString().contains(home.servicePhone));
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(home.getActivity()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + home.servicePhone, call.getDataString());
	}

	@Test
	public void offlineShowsOnlyTheNoNetworkPanel() throws Exception {
		backend = TestUser.logIn();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network, set before the screen opens so the fragment sees it from the start.
		shadowOf(cm).setActiveNetworkInfo(null);
		HomeFragment home = openHome();
		assertEquals(View.VISIBLE, home.getView().findViewById(R.id.no_network_layout).getVisibility());
		assertEquals(View.GONE, home.getView().findViewById(R.id.mScrollView).getVisibility());
		assertTrue(Screen.texts(home.getActivity()).contains("网络不可用，请检查网络设置"));
		// no ad request: its loading dialog never shows
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(null, ShadowDialog.getLatestDialog());
	}
}
