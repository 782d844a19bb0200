/*
 * Checks the store tab, the fragment tagged "2". Online, it loads its page from mallv4/getindex
 * into banners, a goods grid, shop rows and a flipper of recommended goods, each of which opens
 * its own screen with ids from the page. openStore logs in, optionally removes the network, opens
 * the main screen, waits for the fragment's view and, when online, for the page. The search box
 * needs text before it searches, and pulling the page down fetches and rebuilds it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.garveren.GarverenMainActivity;
import com.garveren.R;
import com.garveren.Screen;
import com.garveren.TestUser;
import com.garveren.Wait;
import com.garveren.activity.HotActivity;
import com.garveren.activity.More_Activity;
import com.garveren.activity.Near_Store_Activity;
import com.garveren.activity.Promotion_Activity;
import com.garveren.activity.SearchActivity;
import com.garveren.activity.Shop_Activity;
import com.garveren.activity.StoreTest;
import com.garveren.view.PullToRefreshView;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The store tab (tab 2): its page from mallv4/getindex, the screens each section opens, its search box and reload. */
@RunWith(RobolectricTestRunner.class)
public class StoreTabTest {

	Backend backend;

	@After
	public void stop() {
		if (backend != null) {
			backend.stop();
		}
	}

	/** Logs in, opens the main screen and taps the store tab; returns the store fragment. */
	StoreFragment openStore(boolean online) throws Exception {
		// Each test logs in here; backend is kept for stop and for reading its requests.
		backend = TestUser.logIn();
		if (!online) {
			// The network is removed before the activity is built, so the fragment sees no
			// connection from the start.
			ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
			shadowOf(cm).setActiveNetworkInfo(null);
		}
		GarverenMainActivity main = Robolectric.buildActivity(GarverenMainActivity.class).setup().get();
		main.findViewById(R.id.tab_rb_store).performClick();
		// The fragment and its view may appear after the click, so both are waited for.
		Wait.until("the store tab", () -> main.getSupportFragmentManager().findFragmentByTag("2") != null
				&& main.getSupportFragmentManager().findFragmentByTag("2").getView() != null);
		StoreFragment store = (StoreFragment) main.getSupportFragmentManager().findFragmentByTag("2");
		if (online) {
			// R.id.all being shown is taken as the page being in place; offline no page is
			// expected, so there is no wait.
			Wait.until("the store page", () -> store.getView().findViewById(R.id.all).isShown());
		}
		return store;
	}

	static Intent tap(StoreFragment store, View view) {
		view.performClick();
		// Null when the click started no activity.
		return shadowOf(store.getActivity()).getNextStartedActivity();
	}

	static void assertOpens(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void sectionsShowTheCatalogueAndOpenTheirScreens() throws Exception {
		StoreFragment store = openStore(true);
		View page = store.getView();
		// two banners, a dot each
		assertEquals(2, ((LinearLayout) page.findViewById(R.id.viewGroup)).getChildCount());
		// The banner pager has pages.
		assertTrue(((android.support.v4.view.ViewPager) page.findViewById(R.id.view_page01)).getChildCount() > 0);

		Intent promotion = tap(store, page.findViewById(R.id.radio_img));
		assertOpens(Promotion_Activity.class, promotion);
		// The promotion image carries category 2 from the page.
		assertEquals(2, promotion.getIntExtra("cateid", 0));

		List<String> texts = Screen.texts(store.getActivity());
		assertTrue(texts.contains("明前龙井 250克"));
		// The texts are read once here and reused below, after the whole page has been built.
		assertTrue(texts.contains("60元"));
		AdapterView<?> grid = (AdapterView<?>) page.findViewById(R.id.near_gridview);
		assertEquals(4, grid.getCount());
		// Position 1 and id 1 stand for a tap on the second goods cell, which opens the goods with
		// id 102.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent goods = shadowOf(store.getActivity()).getNextStartedActivity();
		assertOpens(Near_Store_Activity.class, goods);
		assertEquals(102, goods.getIntExtra("near_goodsid", 0));
		Intent more = tap(store, page.findViewById(R.id.near_more_text));
		assertOpens(More_Activity.class, more);
		// The more link carries the section's tag, "tea".
		assertEquals("tea", more.getStringExtra("tag"));

		LinearLayout shops = (LinearLayout) page.findViewById(R.id.shop_layout);
		assertEquals(3, shops.getChildCount());
		// Taps the image of the second of three shops; its id (as a string) and its name go as
		// extras.
		Intent shop = tap(store, shops.getChildAt(1).findViewById(R.id.image_view));
		assertOpens(Shop_Activity.class, shop);
		assertEquals("12", shop.getStringExtra("shop_id"));
		assertEquals("云南茶行", shop.getStringExtra("shop_name"));

		// four recommended goods: pages of three and one, with price and discount
		ViewFlipper flipper = (ViewFlipper) page.findViewById(R.id.viewFlipper);
		// Four goods at three per page make two flipper pages, 3 + 1.
		assertEquals(2, flipper.getChildCount());
		assertTrue(texts.contains("199元"));
		assertTrue(texts.contains("6.7折"));
		// The third item of the first page opens HotActivity with tag "digital".
		Intent hot = tap(store, flipper.getChildAt(0).findViewById(R.id.item_three));
		assertOpens(HotActivity.class, hot);
		assertEquals("digital", hot.getStringExtra("tag"));
	}

	@Test
	public void searchBoxOpensTheSearchAndPullingDownReloads() throws Exception {
		StoreFragment store = openStore(true);
		View page = store.getView();
		page.findViewById(R.id.search_text).performClick();
		// Tapping the box reveals its search button.
		assertTrue(page.findViewById(R.id.button_id).isShown());
		assertEquals(null, tap(store, page.findViewById(R.id.button_id)));
		// An empty box starts nothing and shows a toast.
		assertEquals("请输入商品内容", ShadowToast.getTextOfLatestToast());
		((EditText) page.findViewById(R.id.search_text)).setText(" 茶 ");
		Intent search = tap(store, page.findViewById(R.id.button_id));
		assertOpens(SearchActivity.class, search);
		// Spaces around the text are trimmed before it is sent.
		assertEquals("茶", search.getStringExtra("good_name"));

		// StoreTest.pull drags the refresh view down by 1000; the wait then counts getindex
		// requests, the second being the reload.
		StoreTest.pull((PullToRefreshView) page.findViewById(R.id.main_pull_refresh_view), 1000);
		Wait.until("the page again", () -> backend.requests().stream().filter(r -> r.endsWith("mallv4/getindex")).count() == 2);
		// Still three shops and two flipper pages after the reload: the sections are rebuilt, not
		// appended to.
		Wait.until("its sections", () -> ((LinearLayout) page.findViewById(R.id.shop_layout)).getChildCount() == 3);
		assertEquals(2, ((ViewFlipper) page.findViewById(R.id.viewFlipper)).getChildCount());
	}

	@Test
	public void offlineShowsTheNoNetworkPanelAndAsksNothing() throws Exception {
		StoreFragment store = openStore(false);
		assertTrue(store.getView().findViewById(R.id.no_network_layout).isShown());
		assertTrue(Screen.texts(store.getActivity()).contains("网络不可用，请检查网络连接"));
		// Offline, not one request under mallv4/ is made.
		assertTrue(backend.requests().stream().noneMatch(r -> r.contains("mallv4/")));
	}
}
