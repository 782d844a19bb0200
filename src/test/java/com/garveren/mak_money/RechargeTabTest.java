/*
 * Tests the recharge tab and the pages its rows lead to, against a backend whose pay and user
 * state each test sets and checks. Every test logs in and waits for the goods list to be saved to
 * preferences, then opens the tab through the main activity. It finds rows by their bound goods
 * text and follows taps through the intents they start. Shared helpers type into fields, trigger
 * recharge and then read back whichever toast or dialog answers. The charging-centre test reuses
 * these helpers as well.
 */
package com.garveren.mak_money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import com.garveren.GarverenMainActivity;
import com.garveren.R;
import com.garveren.Screen;
import com.garveren.TestUser;
import com.garveren.Wait;
import com.garveren.recharge.ChargingCenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.PayApi;

/** The recharge tab (tab 3) and the pages its rows open: prepaid card, monthly package, carrier card. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTabTest {

	/**
	 * Started by logIn and stopped after each test; tests change its users and prepaid cards
	 * directly.
	 */
	Backend backend;

	@Before
	public void logIn() throws Exception {
		// The tab lists goods saved in preferences after login, so each test waits for them before
		// opening it.
		backend = TestUser.logIn();
		Wait.until("pay goods stored after login", () -> goodsPay().length() > 0);
	}

	@After
	public void stop() {
		backend.stop();
	}

	public static String goodsPay() {
		// Returns the stored goods text from the app's preferences, or "" when none is stored yet.
		// The 0 is MODE_PRIVATE.
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.garveren.prefs", 0).getString("goods_pay", "");
	}

	/** Opens the main screen, taps the recharge tab and waits for its list under the banners. */
	public static ListView openRechargeTab() {
		GarverenMainActivity main = Robolectric.buildActivity(GarverenMainActivity.class).setup().get();
		main.findViewById(R.id.tab_rb_make).performClick();
		// The list shows up only after the banners have loaded, so the wait requires both the view
		// and its adapter.
		Wait.until("the pay list after the ads", () -> {
			ListView list = (ListView) main.findViewById(R.id.pay_list);
			return list != null && list.getAdapter() != null;
		});
		return (ListView) main.findViewById(R.id.pay_list);
	}

	/** The row (after the banner header) whose goods text is name, as the list binds it. */
	public static View row(ListView list, String name) {
		// Binds every adapter position rather than reading visible children, so rows below the
		// screen are found too. Positions whose view has no goods field, such as the banner
		// header, are skipped by the null check.
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			TextView goods = (TextView) row.findViewById(R.id.pay_goods);
			if (goods != null && name.equals(goods.getText().toString())) {
				return row;
			}
		}
		// A missing row fails the test right away, naming the goods text it wanted.
		throw new AssertionError("no row " + name);
	}

	/** Taps a row of the recharge tab and returns the page it started. */
	public static Intent tapRow(ListView list, String name) {
		row(list, name).findViewById(R.id.layout_enter).performClick();
		// Reads the started intent from the application's record, because the main activity isn't
		// held here.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void rechargeTabListsStoredGoodsUnderBannersAndOpensTheirPages() {
		ListView list = openRechargeTab();
		ViewGroup dots = (ViewGroup) list.getRootView().findViewById(R.id.viewGroup);
		// The banner area is expected to have two children here.
		assertEquals(2, dots.getChildCount());
		// The row is found by its goods text but displays a different name field, so both strings
		// are checked.
		assertEquals("50元话费", ((TextView) row(list, "话费50元").findViewById(R.id.pay_goods_name)).getText().toString());
		assertEquals("充值后即时到账", ((TextView) list.getRootView().findViewById(R.id.money_foot)).getText().toString());

		Intent centre = tapRow(list, "话费50元");
		assertEquals(ChargingCenterActivity.class.getName(), centre.getComponent().getClassName());
		// The call-charge row passes goods id 1 and its display name to the charging centre.
		assertEquals(1, centre.getIntExtra("goods_id", 0));
		assertEquals("50元话费", centre.getStringExtra("recharge_name"));
		assertEquals(RechargeableCardActivity.class.getName(), tapRow(list, "充值卡充值").getComponent().getClassName());
		Intent monthly = tapRow(list, "包月套餐");
		assertEquals(RechargeMonthlyActivity.class.getName(), monthly.getComponent().getClassName());
		// The monthly row passes goods id 3 and price 30, which the monthly page multiplies by the
		// month count.
		assertEquals(3, monthly.getIntExtra("goods_id", 0));
		assertEquals(30, monthly.getIntExtra("price", 0));
	}

	@Test
	public void rechargeTabWithNothingStoredShowsTheOneDefaultItem() {
		// Removing the stored goods leaves the tab to fall back on its own list.
		RuntimeEnvironment.getApplication().getSharedPreferences("com.garveren.prefs", 0).edit().remove("goods_pay").commit();
		ListView list = openRechargeTab();
		// Header and footer views are subtracted from the adapter count, so exactly one goods row
		// remains: the prepaid-card item.
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertEquals(RechargeableCardActivity.class.getName(), tapRow(list, "充值卡充值").getComponent().getClassName());
	}

	@Test
	public void rechargeTabListsItsGoodsWhenTheAdsFail() {
		// A nonzero ad result makes the banner load fail, and the goods list must still appear.
		backend.sys.adResult = 1;
		assertEquals("50元话费", ((TextView) row(openRechargeTab(), "话费50元").findViewById(R.id.pay_goods_name)).getText().toString());
	}

	/** Types the card and password, taps recharge; returns the dialog or tip the user gets. */
	static String charge(Activity page, String number, String password) {
		((TextView) page.findViewById(R.id.edit_user)).setText(number);
		((TextView) page.findViewById(R.id.edit_pwd)).setText(password);
		// The dialog shown before the tap, and a cleared toast count, let the wait below notice
		// only a result caused by this tap.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		ShadowToast.reset();
		page.findViewById(R.id.recharge_car).performClick();
		Wait.until("a result", () -> ShadowToast.shownToastCount() > 0 || isNew(before));
		// A new dialog wins over a toast. Local input errors come back as one kind of result and
		// server results as the other, and either can be returned here.
		return isNew(before) ? shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString() : ShadowToast.getTextOfLatestToast();
	}

	/** Whether the latest dialog, past the progress one, is another than before. */
	static boolean isNew(AlertDialog before) {
		// A ProgressDialog is an AlertDialog, so the progress dialog shown during the request is
		// excluded; otherwise it would count as the result.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != before && !(dialog instanceof ProgressDialog);
	}

	@Test
	public void prepaidCardChecksLengthsAndShowsEachResult() {
		// Three cards with 8-digit numbers and 7-digit passwords, one in each state the page
		// reports.
		backend.pay.addCard("11112222", "3334444", 50, PayApi.ACTIVATED);
		backend.pay.addCard("55556666", "7778888", 20, PayApi.NOT_ACTIVATED);
		backend.pay.addCard("99990000", "1112222", 20, PayApi.USED);
		Activity page = Robolectric.buildActivity(RechargeableCardActivity.class, tapRow(openRechargeTab(), "充值卡充值")).setup().get();
		assertTrue(Screen.texts(page).contains(TestUser.PHONE));

		// The first two attempts are one digit short in the number, then in the password. Both get
		// the local tip and never reach the backend.
		assertEquals("请输入正确的卡号和密码", charge(page, "1111222", "3334444"));
		assertEquals("请输入正确的卡号和密码", charge(page, "11112222", "333444"));
		assertEquals("充值失败", charge(page, "11112222", "0000000"));
		assertEquals("充值失败，此卡未激活", charge(page, "55556666", "7778888"));
		assertEquals("充值失败，此卡已使用", charge(page, "99990000", "1112222"));
		backend.user(TestUser.PHONE).frozen = true;
		// A frozen account gets the backend's error code even with a valid card, and the card
		// isn't used up.
		assertEquals("充值失败，错误码：10010", charge(page, "11112222", "3334444"));
		backend.user(TestUser.PHONE).frozen = false;
		// None of the failed attempts may change the balance.
		assertEquals(0, backend.user(TestUser.PHONE).balance, 0);

		assertEquals("充值成功", charge(page, "11112222", "3334444"));
		// The one success adds the card's 50 to the balance and marks the card used.
		assertEquals(50, backend.user(TestUser.PHONE).balance, 0);
		assertEquals(PayApi.USED, backend.pay.cardState("11112222"));
		// The success dialog's positive button closes the page.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Wait.until("the page closes", page::isFinishing);
	}

	static String text(Activity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void monthlyPackageCountsMonthsAndOpensTheChargingCentre() {
		Activity page = Robolectric.buildActivity(RechargeMonthlyActivity.class, tapRow(openRechargeTab(), "包月套餐")).setup().get();
		assertEquals("1个月", text(page, R.id.package_count));
		assertEquals("30元", text(page, R.id.package_money));
		// Each tap on the plus image adds a month at 30 per month, so two taps give 3 months and
		// 90.
		page.findViewById(R.id.jia_image).performClick();
		page.findViewById(R.id.jia_image).performClick();
		assertEquals("3个月", text(page, R.id.package_count));
		assertEquals("90元", text(page, R.id.package_money));
		// Three minus taps from 3 months stop at 1, not below.
		for (int i = 0; i < 3; i++) {
			page.findViewById(R.id.jian_image).performClick();
		}
		assertEquals("1个月", text(page, R.id.package_count));
		assertEquals("30元", text(page, R.id.package_money));
		// One more plus tap leaves 2 months, the count the charging centre receives below.
		page.findViewById(R.id.jia_image).performClick();

		page.findViewById(R.id.immediately_recharge).performClick();
		Intent centre = shadowOf(page).getNextStartedActivity();
		assertEquals(ChargingCenterActivity.class.getName(), centre.getComponent().getClassName());
		assertEquals(3, centre.getIntExtra("goods_id", 0));
		assertEquals(2, centre.getIntExtra("count", 0));
		assertEquals("每月300分钟", centre.getStringExtra("recharge_name"));
	}

	/** From the tab's call-charge row through the charging centre to a carrier's card page. */
	static ExternalRechargeableActivity openCardPage(int button) {
		// Goes through the call-charge row, because the carrier card buttons are on the charging
		// centre page.
		Activity centre = Robolectric.buildActivity(ChargingCenterActivity.class, tapRow(openRechargeTab(), "话费50元")).setup().get();
		centre.findViewById(button).performClick();
		return Robolectric.buildActivity(ExternalRechargeableActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
	}

	/**
	 * Appends one character at a time so the fields' input handling runs once per keystroke, as
	 * with real typing.
	 */
	static void type(Activity page, int id, String keys) {
		for (char key : keys.toCharArray()) {
			((TextView) page.findViewById(id)).append(String.valueOf(key));
		}
	}

	/** Taps recharge and answers the confirm with yes; returns the result dialog's message. */
	static String confirmCharge(Activity page) {
		// Unlike the prepaid page, the carrier page asks for confirmation before recharging.
		page.findViewById(R.id.recharge_car).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请确认卡号和密码无误，是否充值？", shadowOf(confirm).getMessage().toString());
		// On this confirm the negative button goes ahead with the recharge.
		confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Waits for a dialog other than the confirm and the progress one, which is the result.
		Wait.until("the recharge result", () -> isNew(confirm));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void carrierCardGroupsAndCountsInputThenRechargesAfterConfirm() {
		// A 15-digit number and a 19-digit password, matching the limits the Unicom page shows.
		backend.pay.addCard("123456789012345", "1234567890123456789", 30, PayApi.ACTIVATED);
		ExternalRechargeableActivity page = openCardPage(R.id.unicom_card_pay);
		assertTrue(Screen.texts(page).containsAll(Arrays.asList("联通卡充值", "(0/15)", "(0/19)")));

		// Sixteen digits are typed but only 15 kept, grouped 4-4-4-3 with dashes that aren't
		// counted.
		type(page, R.id.edit_user, "1234567890123456");
		assertEquals("1234-5678-9012-345", text(page, R.id.edit_user));
		assertEquals("(15/15)", text(page, R.id.account_text_gs));
		// The password keeps 19 of the 20 digits, grouped 3-4-4-4-4.
		type(page, R.id.edit_pwd, "12345678901234567890");
		assertEquals("123-4567-8901-2345-6789", text(page, R.id.edit_pwd));
		assertEquals("(19/19)", text(page, R.id.pwd_text_gs));

		assertEquals("充值成功", confirmCharge(page));
		assertEquals(30, backend.user(TestUser.PHONE).balance, 0);
		// A single card purchase of 1 is recorded for this recharge.
		assertEquals(Arrays.asList(1), backend.pay.cardPurchases());
		// Reusing the same card fails because the first recharge marked it used.
		assertEquals("充值失败，此卡已使用", confirmCharge(page));
	}

	@Test
	public void carrierCardCutsPastedOverlongInputAndKeepsDeletions() {
		// On the Telecom page the number allows 19 digits and the password 18.
		ExternalRechargeableActivity page = openCardPage(R.id.telecom_card_pay);
		assertTrue(Screen.texts(page).containsAll(Arrays.asList("电信卡充值", "(0/19)", "(0/18)")));
		TextView number = (TextView) page.findViewById(R.id.edit_user);
		// A 22-digit paste at once is cut to the first 19 digits.
		number.append("1234567890123456789012");
		assertEquals("1234567890123456789", text(page, R.id.edit_user).replace("-", ""));
		// Already-grouped text plus 15 more digits makes 23 digits, which again keeps the first
		// 19.
		number.setText("1234-5678-");
		number.append("901234567890123");
		assertEquals("1234567890123456789", text(page, R.id.edit_user).replace("-", ""));
		assertEquals("(19/19)", text(page, R.id.account_text_gs));
		// Removes the last three characters of "…-3456-789", leaving 16 digits. The count drops to
		// 16 and the grouping stays intact.
		for (int i = 0; i < 3; i++) {
			number.getEditableText().delete(number.length() - 1, number.length());
		}
		assertEquals("(16/19)", text(page, R.id.account_text_gs));
		// A digit typed after the deletions goes into a new group, giving 1234-5678-9012-3456-0.
		type(page, R.id.edit_user, "0");
		assertEquals("1234-5678-9012-3456-0", text(page, R.id.edit_user));

		((TextView) page.findViewById(R.id.edit_pwd)).append("12345678901234567890");
		// A 20-digit password paste keeps the first 18.
		assertEquals("123456789012345678", text(page, R.id.edit_pwd).replace("-", ""));
		assertEquals("(18/18)", text(page, R.id.pwd_text_gs));
		((TextView) page.findViewById(R.id.edit_pwd)).setText("");
		// The typed space is dropped and the five digits regroup as 1234-5.
		type(page, R.id.edit_pwd, "1234 5");
		assertEquals("1234-5", text(page, R.id.edit_pwd));
	}
}
