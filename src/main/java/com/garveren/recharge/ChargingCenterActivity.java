/*
 * onCreate copies the intent extras into the three fields and routes five buttons to onClick. Bank
 * payment passes both the goods id and the count to BankPaymentTask. The carrier buttons pass only
 * the goods id and a type number to ExternalRechargeableActivity; the count is not forwarded. The
 * UnionPay reply is turned into a one-button dialog.
 */
package com.garveren.recharge;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garveren.R;
import com.garveren.activity.BaseActivity;
import com.garveren.mak_money.ExternalRechargeableActivity;

import unnamed.BankPaymentTask;

/**
 * Charging centre: pays count of goods_id (named recharge_name) by bank card through UnionPay
 * (BankPaymentTask), or by a carrier's card (ExternalRechargeableActivity, recharge_type 1 mobile,
 * 2 unicom, 3 telecom). UnionPay answers in onActivityResult with "pay_result".
 */
public class ChargingCenterActivity extends BaseActivity implements View.OnClickListener {
	private int goodsId;
	private int count;
	private String rechargeName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_charging_center);
		// A missing goods_id becomes 0 and is passed on as is.
		goodsId = getIntent().getIntExtra("goods_id", 0);
		// Goods opened straight from the recharge list come without a count: one of them.
		count = getIntent().getIntExtra("count", 1);
		rechargeName = getIntent().getStringExtra("recharge_name");

		((TextView) findViewById(R.id.content_id)).setText("充值中心");
		((TextView) findViewById(R.id.recharge_name)).setText(
				(rechargeName == null ? "" : rechargeName) + " x" + count);
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.set_back_fh);
		// The back row is made visible here; its click also goes to onClick.
		backLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(this);
		findViewById(R.id.bank_pay).setOnClickListener(this);
		findViewById(R.id.mobile_card_pay).setOnClickListener(this);
		findViewById(R.id.unicom_card_pay).setOnClickListener(this);
		findViewById(R.id.telecom_card_pay).setOnClickListener(this);
	}

	private void openCardRecharge(int rechargeType) {
		Intent intent = new Intent(this, ExternalRechargeableActivity.class);
		// The number sent is the card's carrier: 1, 2 or 3 from the buttons below.
		intent.putExtra("recharge_type", rechargeType);
		intent.putExtra("goods_id", goodsId);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Any view id not listed falls through and does nothing.
		switch (v.getId()) {
		case R.id.bank_pay:
			// BankPaymentTask reads its arguments as a String[]: goods id, then count.
			new BankPaymentTask(this).execute(new String[] { goodsId + "", count + "" });
			break;
		case R.id.mobile_card_pay:
			openCardRecharge(1);
			break;
		case R.id.unicom_card_pay:
			openCardRecharge(2);
			break;
		case R.id.telecom_card_pay:
			openCardRecharge(3);
			break;
		case R.id.set_back_fh:
			finish();
			break;
		}
	}

	/**
	 * UnionPay's answer: "success", "fail" or "cancel" in the extra "pay_result".
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// No data means no pay_result, so no dialog is shown at all.
		if (data == null) {
			return;
		}
		// requestCode and resultCode are not checked; any result that carries data produces a
		// dialog.
		String payResult = data.getStringExtra("pay_result");
		// The failure text is the default, so "fail", a missing extra and any unknown value all
		// show it. The matching ignores case, e.g. "SUCCESS".
		String message = "支付失败";
		if ("success".equalsIgnoreCase(payResult)) {
			message = "支付成功";
		} else if ("cancel".equalsIgnoreCase(payResult)) {
			message = "已取消支付";
		}
		// The button has no listener; a click only closes the dialog.
		new AlertDialog.Builder(this).setTitle("提示").setMessage(message)
				.setPositiveButton(getString(R.string.ensure), null).create().show();
	}
}
