/*
 * Drives the store tab and the goods screens it opens under Robolectric against a local Backend,
 * checking what each list shows, how pulling up adds a page, and which screen and extras a tap
 * starts. Each test logs in, keeps the Backend in a field so the @After hook can stop it, and
 * keeps the main activity in main so open can read the intents it started. Tests that must change
 * the catalogue before the store loads log in first and call storeTab themselves. open checks the
 * started activity's class before building it from the same intent. pull and pullPastTheEnd send
 * touch events, then idle the main looper so the delayed refresh runs before rows are counted.
 */
package com.garveren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garveren.GarverenMainActivity;
import com.garveren.R;
import com.garveren.Screen;
import com.garveren.TestUser;
import com.garveren.Wait;
import com.garveren.mak_money.ConversationActivity;
import com.garveren.view.PullToRefreshView;

import java.time.Duration;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The goods screens reached from the store tab: hot, more, promotion, search, shop and the goods detail. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreTest {

	/**
	 * Set by store() or directly by a test, and left null when a test throws before logging in.
	 */
	Backend backend;
	/**
	 * Built by storeTab; open and the tests read the intents it started from its shadow.
	 */
	GarverenMainActivity main;

	@After
	public void stop() {
		// Without this check, a test that fails before logging in would end with a
		// NullPointerException here that hides the first failure.
		if (backend != null) {
			backend.stop();
		}
	}

	/** Logs in, opens the main screen, taps the store tab and waits for its page; returns the tab's view. */
	public View store() throws Exception {
		// The login comes first so the main screen is built for a logged-in user.
		backend = TestUser.logIn();
		return storeTab();
	}

	/** Opens the main screen of the logged-in user, taps the store tab and waits for its page. */
	View storeTab() {
		// setup() takes the activity through create, start, resume and visible, so the tab buttons
		// exist and accept clicks.
		main = Robolectric.buildActivity(GarverenMainActivity.class).setup().get();
		main.findViewById(R.id.tab_rb_store).performClick();
		// The store fragment is found by the tag "2". It is null until the tab switch has
		// committed, which is why it is checked before its view is read. R.id.all being shown
		// marks the page as ready.
		Wait.until("the store page", () -> main.getSupportFragmentManager().findFragmentByTag("2") != null
				&& main.getSupportFragmentManager().findFragmentByTag("2").getView().findViewById(R.id.all).isShown());
		// The fragment's root view, from which the tests find the store's tiles, grids and search
		// box.
		return main.getSupportFragmentManager().findFragmentByTag("2").getView();
	}

	/** Taps a view and builds the activity it started. */
	<T extends Activity> T open(Class<T> type, Activity from, View tap) {
		// performClick runs the listener at once, so any started intent is already queued on the
		// shadow.
		tap.performClick();
		// getNextStartedActivity consumes the intent and returns null when nothing was started. In
		// that case the next line throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// The new activity gets the very intent the app built, so extras such as a goods id reach
		// it unchanged.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Drags a finger dy pixels over a pull-to-refresh view (up when negative), then lets a delayed refresh run. */
	public static void pull(PullToRefreshView view, int dy) {
		// All four events share one timestamp; only the positions differ.
		long t = SystemClock.uptimeMillis();
		int y = view.getHeight() / 2;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
		// The drag moves in two steps, first a tenth of dy (−100 for dy −1000) and then the whole
		// of dy, before the finger lifts.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 20, y + dy / 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 20, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 20, y + dy, 0));
		// Advancing the looper clock by one second lets refresh work posted with a delay run
		// before the caller counts rows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Pulls up once more at the last page: there is no further page, so the list stays as it is. */
	static void pullPastTheEnd(Activity activity, int list) {
		int before = rows(activity, list);
		pull((PullToRefreshView) activity.findViewById(R.id.main_pull_refresh_view), -1000);
		// A further idle drains anything the pull posted after the one-second window.
		shadowOf(Looper.getMainLooper()).idle();
		// An unchanged count shows that a pull at the last page neither adds nor repeats rows.
		assertEquals(before, rows(activity, list));
	}

	static int rows(Activity activity, int list) {
		// Counts through the adapter, not the child views, so rows scrolled off screen still
		// count.
		return ((AdapterView<?>) activity.findViewById(list)).getAdapter().getCount();
	}

	static boolean shows(Activity activity, String text) {
		// List.contains matches whole entries, so the text must equal a shown string exactly, not
		// just appear inside one.
		return Screen.texts(activity).contains(text);
	}

	@Test
	public void hotRowsShowPricesDiscountAndPicturesAndPullUpAddsTheNextPage() throws Exception {
		View store = store();
		// The recommended tile is the item_one view inside the store's view flipper.
		View recommended = store.findViewById(R.id.viewFlipper).findViewById(R.id.item_one);
		HotActivity hot = open(HotActivity.class, main, recommended);
		// The first page holds two rows. Waiting is needed because the list fills asynchronously.
		Wait.until("the hot goods", () -> rows(hot, R.id.listview) == 2);
		assertTrue(shows(hot, "无线蓝牙耳机"));
		assertTrue(shows(hot, "￥199元"));
		assertTrue(shows(hot, "￥299元"));
		assertTrue(shows(hot, "6.7折"));
		// the row's picture is the stand-in's PNG (48 px), not the 24 px loading placeholder
		ImageView picture = (ImageView) ((AdapterView<?>) hot.findViewById(R.id.listview)).getChildAt(0).findViewById(R.id.good_img);
		// Loading is asynchronous, so this polls until the drawable is a bitmap 48 pixels wide.
		Wait.until("the row's picture", () -> picture.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 48);

		// A pull up with dy −1000 loads page two, taking the list from two rows to four.
		pull((PullToRefreshView) hot.findViewById(R.id.main_pull_refresh_view), -1000);
		Wait.until("the next page", () -> rows(hot, R.id.listview) == 4);
		pullPastTheEnd(hot, R.id.listview);
		((AdapterView<?>) hot.findViewById(R.id.listview)).getChildAt(0).performClick();
		// The tapped row passes its goods id in the near_goodsid extra. 0 is only the default when
		// the extra is missing.
		assertEquals(104, shadowOf(hot).getNextStartedActivity().getIntExtra("near_goodsid", 0));
	}

	@Test
	public void hotRowWithoutAnOriginalPriceShowsNoDiscount() throws Exception {
		View store = store();
		// Edited before the hot screen opens, so its first load already reads a bprice of 0 on the
		// fourth catalogue entry.
		backend.store.catalogue.getJSONArray("goods").getJSONObject(3).put("bprice", 0);
		HotActivity hot = open(HotActivity.class, main, store.findViewById(R.id.viewFlipper).findViewById(R.id.item_one));
		Wait.until("the hot goods", () -> rows(hot, R.id.listview) == 2);
		// With that price of 0 the row's discount text is 0.0折.
		assertTrue(shows(hot, "0.0折"));
	}

	@Test
	public void moreShowsTheTagAsAGrid() throws Exception {
		View store = store();
		More_Activity more = open(More_Activity.class, main, store.findViewById(R.id.near_more_text));
		// The more screen is a grid, counted through the grid view's adapter like the lists.
		Wait.until("the grid", () -> rows(more, R.id.more_gridview) == 2);
		assertTrue(shows(more, "明前龙井 250克"));
		assertTrue(shows(more, "￥60元"));
		pull((PullToRefreshView) more.findViewById(R.id.main_pull_refresh_view), -1000);
		Wait.until("the next page", () -> rows(more, R.id.more_gridview) == 4);
		// The cell count can change before the new cells are bound, so a second-page cell's text
		// is waited for separately.
		Wait.until("its cells", () -> shows(more, "祁门红茶 200克"));
		pullPastTheEnd(more, R.id.more_gridview);
	}

	@Test
	public void promotionPullUpLoadsTheNextPage() throws Exception {
		View store = store();
		// The promotion screen is reached from the iphone_img tile.
		Promotion_Activity promotion = open(Promotion_Activity.class, main, store.findViewById(R.id.iphone_img));
		Wait.until("the category's goods", () -> rows(promotion, R.id.listview_pro) == 2);
		assertTrue(shows(promotion, "促销活动"));
		assertTrue(shows(promotion, "比实体店省20元"));
		assertTrue(shows(promotion, "￥60元"));
		pull((PullToRefreshView) promotion.findViewById(R.id.main_pull_refresh_view), -1000);
		// Here the second page adds a single row, taking the list from two rows to three.
		Wait.until("the next page", () -> rows(promotion, R.id.listview_pro) == 3);
		Wait.until("its row", () -> shows(promotion, "祁门红茶 200克"));
		pullPastTheEnd(promotion, R.id.listview_pro);
	}

	@Test
	public void searchShowsTheFirstPageAndPullUpAddsTheNext() throws Exception {
		View store = store();
		// The box is clicked before text is set, as a user would focus it, and the button then
		// opens the results.
		store.findViewById(R.id.search_text).performClick();
		((EditText) store.findViewById(R.id.search_text)).setText("茶");
		SearchActivity search = open(SearchActivity.class, main, store.findViewById(R.id.button_id));
		Wait.until("the results", () -> rows(search, R.id.search_listview) == 2);
		assertTrue(shows(search, "龙井绿茶"));
		// On this screen the price text has no ￥ prefix, unlike the hot and promotion rows.
		assertTrue(shows(search, "60元"));
		pull((PullToRefreshView) search.findViewById(R.id.main_pull_refresh_view), -1000);
		Wait.until("the next page", () -> rows(search, R.id.search_listview) == 3);
		Wait.until("its row", () -> shows(search, "祁门红茶"));
		pullPastTheEnd(search, R.id.search_listview);
	}

	@Test
	public void searchSubmitSearchesTheTypedTextAndSaysWhenNothingIsFound() throws Exception {
		View store = store();
		store.findViewById(R.id.search_text).performClick();
		((EditText) store.findViewById(R.id.search_text)).setText("咖啡");
		SearchActivity search = open(SearchActivity.class, main, store.findViewById(R.id.button_id));
		// A term with no matching goods shows the no_goods view instead of rows.
		Wait.until("no goods", () -> search.findViewById(R.id.no_goods).isShown());
		assertTrue(shows(search, "没有找到相关商品"));

		// The results screen has its own search box and button, using the same ids as the store
		// page.
		EditText box = (EditText) search.findViewById(R.id.search_text);
		box.requestFocus();
		// The button must be visible once the box has focus.
		assertTrue(search.findViewById(R.id.button_id).isShown());
		// Nothing has been typed into this screen's box yet, so the click only shows a toast and
		// starts no search.
		search.findViewById(R.id.button_id).performClick();
		assertEquals("请输入商品内容", ShadowToast.getTextOfLatestToast());
		box.setText("耳机");
		// With text typed, the click searches again on the same screen. The no-goods view is then
		// hidden.
		search.findViewById(R.id.button_id).performClick();
		Wait.until("the typed text's goods", () -> shows(search, "蓝牙耳机"));
		assertFalse(search.findViewById(R.id.no_goods).isShown());
	}

	@Test
	public void shopShowsItsGoodsUnderItsNameAndTheNextPages() throws Exception {
		View store = store();
		// The first shop is the first child of shop_layout, and its image view takes the click.
		View firstShop = ((LinearLayout) store.findViewById(R.id.shop_layout)).getChildAt(0).findViewById(R.id.image_view);
		Shop_Activity shop = open(Shop_Activity.class, main, firstShop);
		// The shop's name is checked without waiting, while its goods load asynchronously and are
		// waited for.
		assertTrue(shows(shop, "西湖茶庄"));
		Wait.until("the shop's goods", () -> shows(shop, "明前龙井 250克") && shows(shop, "90元"));
		pull((PullToRefreshView) shop.findViewById(R.id.main_pull_refresh_view), -1000);
		Wait.until("the next page", () -> shows(shop, "祁门红茶 200克"));
		pullPastTheEnd(shop, R.id.shop_gridview);
		AdapterView<?> grid = (AdapterView<?>) shop.findViewById(R.id.shop_gridview);
		// This taps the third cell (position 2, id 2), which is on the second page. Its goods id
		// goes out in the near_goodsid extra.
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		assertEquals(107, shadowOf(shop).getNextStartedActivity().getIntExtra("near_goodsid", 0));
	}

	/** The backend goes quiet after the store tab: each list screen's first page fails, closes its progress and says so. */
	@Test
	public void aFailedFirstPageClosesItsProgressAndSaysSo() throws Exception {
		View store = store();
		// The host is set down only after the store page has loaded, so only the screens opened
		// below see failing requests.
		backend.setDown("ac.service.example", true);
		View[] taps = { store.findViewById(R.id.viewFlipper).findViewById(R.id.item_one), store.findViewById(R.id.near_more_text),
				store.findViewById(R.id.iphone_img), ((LinearLayout) store.findViewById(R.id.shop_layout)).getChildAt(0).findViewById(R.id.image_view) };
		for (View tap : taps) {
			// The reset makes the wait below see this screen's toast, not the one from the
			// previous pass.
			ShadowToast.reset();
			tap.performClick();
			Intent intent = shadowOf(main).getNextStartedActivity();
			// The class is taken from the intent because each tap opens a different screen.
			Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
			Wait.until("the failure", () -> "请求失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
			// The latest dialog is the one the screen opened for its load, and it must be closed
			// after the failure.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
	}

	@Test
	public void goodsWithoutAPictureKeepTheirPlaceInTheStoreShopAndSearch() throws Exception {
		// Logged in separately so the catalogue can be changed before storeTab loads the store.
		backend = TestUser.logIn();
		// Gives the first catalogue goods an empty pics array.
		backend.store.catalogue.getJSONArray("goods").getJSONObject(0).put("pics", new JSONArray());
		View store = storeTab();
		// Both goods must appear on the store page, including the one without pictures.
		Wait.until("the store's goods", () -> shows(main, "明前龙井 250克") && shows(main, "祁门红茶 200克"));
		View firstShop = ((LinearLayout) store.findViewById(R.id.shop_layout)).getChildAt(0).findViewById(R.id.image_view);
		Shop_Activity shop = open(Shop_Activity.class, main, firstShop);
		// Two cells show that the goods without a picture is not dropped from the shop grid.
		Wait.until("the shop's goods", () -> rows(shop, R.id.shop_gridview) == 2);
		assertTrue(shows(shop, "明前龙井 250克"));
		assertTrue(shows(shop, "安溪铁观音 500克"));
		store.findViewById(R.id.search_text).performClick();
		((EditText) store.findViewById(R.id.search_text)).setText("龙井");
		SearchActivity search = open(SearchActivity.class, main, store.findViewById(R.id.button_id));
		// The search still finds exactly the one matching goods.
		Wait.until("the result", () -> rows(search, R.id.search_listview) == 1);
		assertTrue(shows(search, "龙井绿茶"));
	}

	@Test
	public void goodsDetailShowsItsPicturesAndTextAndOpensItsLinks() throws Exception {
		View store = store();
		AdapterView<?> grid = (AdapterView<?>) store.findViewById(R.id.near_gridview);
		// Taps the first cell of the store's near_gridview, which starts the goods detail.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		Near_Store_Activity detail = Robolectric.buildActivity(Near_Store_Activity.class, intent).setup().get();
		Wait.until("the goods", () -> shows(detail, "明前龙井 250克"));
		List<String> texts = Screen.texts(detail);
		assertTrue(texts.contains("产品详情"));
		assertTrue(texts.contains("￥60"));
		assertTrue(texts.contains("商品地址：杭州西湖区"));
		// denominator shows the number of pictures, and the pager's adapter below has as many
		// pages.
		assertEquals("2", ((TextView) detail.findViewById(R.id.denominator)).getText().toString());
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) detail.findViewById(R.id.view_page01);
		assertEquals(2, pager.getAdapter().getCount());
		// After moving to the second page, molecular reads 2, one more than the page index.
		pager.setCurrentItem(1);
		assertEquals("2", ((TextView) detail.findViewById(R.id.molecular)).getText().toString());

		// The call button opens the call screen with the number in the phone extra.
		detail.findViewById(R.id.near_call_btn).performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(ConversationActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("13600136000", call.getStringExtra("phone"));
		// The link icons start pages with their address in the web_url extra.
		detail.findViewById(R.id.taobao_icon).performClick();
		assertEquals("http://wap.service.example/tb/101", shadowOf(detail).getNextStartedActivity().getStringExtra("web_url"));
		detail.findViewById(R.id.wd_icon).performClick();
		Intent site = shadowOf(detail).getNextStartedActivity();
		assertEquals(WebView_Activity.class.getName(), site.getComponent().getClassName());
		assertEquals("http://wap.service.example/shop/11", site.getStringExtra("web_url"));
		// The pay icon starts the main activity, which opens with tab_rb_make checked.
		detail.findViewById(R.id.pay_online_icon).performClick();
		GarverenMainActivity pay = Robolectric.buildActivity(GarverenMainActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		assertTrue(((RadioButton) pay.findViewById(R.id.tab_rb_make)).isChecked());

		// layout01 opens the parameters screen, whose pic_layout holds two children for this
		// goods.
		Near_DetailActivity parameters = open(Near_DetailActivity.class, detail, detail.findViewById(R.id.layout01));
		assertTrue(shows(parameters, "产地：杭州；净含量：250克"));
		assertEquals(2, ((LinearLayout) parameters.findViewById(R.id.pic_layout)).getChildCount());
	}
}
