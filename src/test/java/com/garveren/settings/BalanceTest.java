/*
 * Checks the balance page opened from the home tab's balance tile against what the Backend is
 * given: the balance and packages it shows, its ads, the package detail page, and the pop-up that
 * opens the bill web pages. Each test logs in on its own, and stop shuts the Backend down.
 * tapBalance turns the intent the tile starts into a running QueryBalanceActivity. The second test
 * takes the primary host down and back up to show that the page falls back to the balance it kept
 * from the last good query.
 */
package com.garveren.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garveren.GarverenMainActivity;
import com.garveren.R;
import com.garveren.Screen;
import com.garveren.TestUser;
import com.garveren.Wait;
import com.garveren.activity.PackageDetail_Activity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Catalogue;
import unnamed.AppUtils;
import unnamed.HomeFragment;
import unnamed.HomeTabTest;

/** The balance page from the home tab's balance tile: balance, packages, ads, package details, the bill pages. */
@RunWith(RobolectricTestRunner.class)
public class BalanceTest {

	static final String PHONE = TestUser.PHONE;
	Backend backend;

	@After
	public void stop() {
		if (backend != null) {
			backend.stop();
		}
	}

	/** Taps the home tab's balance tile and opens the page it starts. */
	static QueryBalanceActivity tapBalance(HomeFragment home) {
		// HomeTabTest.tap returns the intent the tile started. Building the page from it runs the
		// page with exactly the extras the home tab supplied.
		Intent intent = HomeTabTest.tap(home, R.id.seekmoney_layout);
		return Robolectric.buildActivity(QueryBalanceActivity.class, intent).setup().get();
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void balancePackagesAdsDetailsAndBillPages() throws Exception {
		backend = TestUser.logIn();
		backend.user(PHONE).balance = 12.5;
		backend.balance.givePackage(PHONE, "包月300分钟", "P300", "2030-01-01", "2030-01-31", 120);
		// A value of -1 minutes marks the unlimited package, which the detail page shows as 不限！
		// instead of a minute count.
		backend.balance.givePackage(PHONE, "畅聊不限时", "PALL", "2030-02-01", "2030-02-28", -1);
		QueryBalanceActivity page = tapBalance(HomeTabTest.openHome());
		Wait.until("the balance", () -> text(page, R.id.total_money).equals("12.5元"));
		// Both validity fields show 2030-02-28, the end date of the second package and the later
		// of the two.
		assertEquals("2030-02-28", text(page, R.id.period_of_validity));
		assertEquals("已开通套餐", text(page, R.id.current_package));
		assertEquals(View.VISIBLE, page.findViewById(R.id.in_effect).getVisibility());
		assertEquals("2030-02-28", text(page, R.id.period_of_validity2));
		assertEquals(PHONE, text(page, R.id.phone_name));
		// The expected count is the length of the catalogue's ads.balance array, and the page adds
		// one view per ad.
		int ads = Catalogue.load().getJSONObject("ads").getJSONArray("balance").length();
		Wait.until("the balance ads", () -> ((ViewGroup) page.findViewById(R.id.store_layout)).getChildCount() == ads);
		// A successful query is kept in preferences as JSON under balance_info. The failure test
		// below depends on this kept copy.
		String kept = RuntimeEnvironment.getApplication().getSharedPreferences("com.garveren.prefs", 0).getString("balance_info", "");
		assertEquals(12.5, new JSONObject(kept).getDouble("balance"), 0);

		page.findViewById(R.id.package_layout).performClick();
		Intent detail = shadowOf(page).getNextStartedActivity();
		PackageDetail_Activity details = Robolectric.buildActivity(PackageDetail_Activity.class, detail).setup().get();
		// There is one detail row for each package given above, and the 120-minute package shows
		// as 120分钟.
		assertEquals(2, ((ViewGroup) details.findViewById(R.id.detail_layout)).getChildCount());
		assertTrue(Screen.texts(details).containsAll(java.util.Arrays.asList("包月300分钟", "2030-01-01", "2030-01-31", "120分钟",
				"畅聊不限时", "2030-02-01", "2030-02-28", "不限！")));

		// "查话单" opens a pop-up whose two rows open the orders and the call-list pages
		page.findViewById(R.id.set_right_btn).performClick();
		assertTrue(page.popupWindow.isShowing());
		page.popupWindow.getContentView().findViewById(R.id.popup_income_detail).performClick();
		// Tapping a pop-up row closes the pop-up before starting its page.
		assertTrue(!page.popupWindow.isShowing());
		Intent orders = shadowOf(page).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), orders.getComponent().getClassName());
		assertEquals(Uri.parse(AppUtils.getWapBaseUrl() + "/uc/orders"), Uri.parse(orders.getStringExtra("url")));
		assertEquals("收支明细", orders.getStringExtra("name"));
		// The pop-up is opened again because tapping the first row closed it.
		page.findViewById(R.id.set_right_btn).performClick();
		page.popupWindow.getContentView().findViewById(R.id.popup_query_balance).performClick();
		Intent calls = shadowOf(page).getNextStartedActivity();
		assertEquals(AppUtils.getWapBaseUrl() + "/uc/dial_list", calls.getStringExtra("url"));
		assertEquals("话单查询", calls.getStringExtra("name"));
	}

	@Test
	public void failedQueryShowsTheCachedBalanceAndZeroWithPackageShowsPackageUser() throws Exception {
		backend = TestUser.logIn();
		// Passing this host to setDown makes requests to the primary base URL fail.
		String host = Uri.parse(AppUtils.getPrimaryBaseUrl()).getHost();
		HomeFragment home = HomeTabTest.openHome();
		// The tiles finish loading before the host goes down, so only the balance query meets the
		// failure.
		HomeTabTest.waitForTiles(home);
		backend.setDown(host, true);
		QueryBalanceActivity page = tapBalance(home);
		// With nothing kept yet, the failure shows 查询失败 where the amount would go.
		Wait.until("the failure", () -> text(page, R.id.total_money).equals("查询失败"));
		assertEquals("余额查询失败", ShadowToast.getTextOfLatestToast());

		// a zero balance with a package shows the package user's label, and is kept
		backend.setDown(host, false);
		backend.balance.givePackage(PHONE, "包月300分钟", "P300", "2030-01-01", "2030-01-31", 120);
		// The balance was never set here, so it is zero, and with a package the amount field shows
		// 套餐用户.
		QueryBalanceActivity second = tapBalance(home);
		Wait.until("the package user", () -> text(second, R.id.total_money).equals("套餐用户"));
		assertEquals("2030-01-31", text(second, R.id.period_of_validity));

		// the request failing again shows what was kept, and says it failed
		backend.setDown(host, true);
		// Cleared so that the earlier failure toast cannot satisfy the wait below.
		ShadowToast.reset();
		QueryBalanceActivity third = tapBalance(home);
		Wait.until("the failure", () -> "余额查询失败".equals(ShadowToast.getTextOfLatestToast()));
		// The kept copy shows the plain amount, 0.0元, not the package label the live query showed.
		assertEquals("0.0元", text(third, R.id.total_money));
		assertEquals("已开通套餐", text(third, R.id.current_package));
		assertEquals("2030-01-31", text(third, R.id.period_of_validity2));
	}
}
