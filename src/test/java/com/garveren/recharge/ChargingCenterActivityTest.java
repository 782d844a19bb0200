/*
 * Tests the charging centre opened from the monthly package with two months chosen. It pays by
 * bank card through UnionPay, first with a frozen account and then normally, and also opens each
 * carrier's card page. The test reuses RechargeTabTest's helpers to reach the page. It checks the
 * backend's recorded order against the intent handed to UnionPay.
 */
package com.garveren.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.garveren.R;
import com.garveren.Screen;
import com.garveren.TestUser;
import com.garveren.Wait;
import com.garveren.mak_money.ExternalRechargeableActivity;
import com.garveren.mak_money.RechargeMonthlyActivity;
import com.garveren.mak_money.RechargeTabTest;
import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.PayApi;

/** The charging centre, reached from the recharge tab's monthly package: bank card through UnionPay, or a carrier's card. */
@RunWith(RobolectricTestRunner.class)
public class ChargingCenterActivityTest {

	@Test
	public void chargingCentrePaysByBankCardOrOpensCarrierCardPages() throws Exception {
		Backend backend = TestUser.logIn();
		try {
			Wait.until("pay goods stored after login", () -> RechargeTabTest.goodsPay().length() > 0);
			Activity monthly = Robolectric.buildActivity(RechargeMonthlyActivity.class,
					RechargeTabTest.tapRow(RechargeTabTest.openRechargeTab(), "包月套餐")).setup().get();
			monthly.findViewById(R.id.jia_image).performClick();
			monthly.findViewById(R.id.immediately_recharge).performClick();
			Activity centre = Robolectric.buildActivity(ChargingCenterActivity.class, shadowOf(monthly).getNextStartedActivity()).setup().get();
			assertTrue(Screen.texts(centre).contains("每月300分钟 x2"));

			// A frozen account gets no transaction number, so the bank payment stops at a toast.
			backend.user(TestUser.PHONE).frozen = true;
			centre.findViewById(R.id.bank_pay).performClick();
			Wait.until("no order", () -> "获取交易流水号失败".equals(ShadowToast.getTextOfLatestToast()));
			backend.user(TestUser.PHONE).frozen = false;
			ShadowActivity shadow = shadowOf(centre);
			// the starts so far (the charging centre's own) are not the payment's
			while (shadow.getNextStartedActivityForResult() != null) {
			}
			centre.findViewById(R.id.bank_pay).performClick();
			Wait.until("UnionPay started", () -> shadow.peekNextStartedActivityForResult() != null);
			Intent pay = shadow.getNextStartedActivityForResult().intent;
			assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
			PayApi.Order order = backend.pay.orders().get(0);
			assertEquals(pay.getStringExtra("paydata"), order.tn);
			assertEquals(3, order.goodsid);
			// Two months at 30 each give an order amount of 60 for goods 3.
			assertEquals(60, order.amount);
			Activity unionPay = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
			// Feeds the UnionPay activity's result back to the charging centre, which reports
			// payment failure.
			shadow.receiveResult(pay, shadowOf(unionPay).getResultCode(), shadowOf(unionPay).getResultIntent());
			assertEquals("支付失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

			int[] buttons = { R.id.mobile_card_pay, R.id.unicom_card_pay, R.id.telecom_card_pay };
			for (int i = 0; i < buttons.length; i++) {
				centre.findViewById(buttons[i]).performClick();
				Intent card = shadow.getNextStartedActivity();
				assertEquals(ExternalRechargeableActivity.class.getName(), card.getComponent().getClassName());
				// The mobile, Unicom and Telecom buttons pass recharge types 1, 2 and 3 in that
				// order, each keeping goods id 3.
				assertEquals(i + 1, card.getIntExtra("recharge_type", 0));
				assertEquals(3, card.getIntExtra("goods_id", 0));
			}
		} finally {
			backend.stop();
		}
	}
}
