/*
 * Lets the user choose how many months of a package to buy and shows the total cost. onCreate
 * reads the goods id, name, unit price and unit from the launching intent and draws the first
 * total. The minus and plus buttons change count and redraw through refreshPriceText. The recharge
 * button forwards goods id, count and name to ChargingCenterActivity.
 */
package com.garveren.mak_money;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garveren.R;
import com.garveren.activity.BaseActivity;
import com.garveren.recharge.ChargingCenterActivity;
import com.garveren.view.BackupHelperView;

public class RechargeMonthlyActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private TextView titleView;
	private BackupHelperView tipView;

	/**
	 * Number of months chosen. It starts at 1 and the minus button never takes it lower.
	 */
	private int count = 1;
	private int price;
	/**
	 * Price unit; refreshPriceText handles yuan, gold and gold_gift.
	 */
	private String unit;
	private int goodsId;
	private String rechargeName;
	private ImageView minusButton;
	private ImageView plusButton;

	private TextView countText;
	private TextView moneyText;
	private LinearLayout backLayout;

	/**
	 * 更新购买套餐的文字说明
	 */
	private void refreshPriceText() {
		// The total is price times count: price 30 with count 3 shows 90 followed by the unit
		// text.
		countText.setText(count + getString(R.string.charge_type_month));
		// unit must be non-null here. A unit outside the three known values updates the count text
		// but leaves the money text unchanged.
		if (unit.equals("yuan")) {
			moneyText.setText((price * count) + getString(R.string.charge_type_yuan));
		} else if (unit.equals("gold")) {
			moneyText.setText((price * count) + getString(R.string.charge_type_gold));
		} else if (unit.equals("gold_gift")) {
			moneyText.setText((price * count) + getString(R.string.charge_type_gold_gift));
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.jian_image:
			// At 1 the click is ignored.
			if (count != 1) {
				count--;
				refreshPriceText();
			}
			break;
		case R.id.jia_image:
			count++;
			refreshPriceText();
			break;

		case R.id.immediately_recharge:
			// Only the id, count and name go forward; the price is not passed on.
			intent = new Intent(this, ChargingCenterActivity.class);
			intent.putExtra("goods_id", goodsId);
			intent.putExtra("count", count);
			intent.putExtra("recharge_name", rechargeName);
			startActivity(intent);
			break;
		case R.id.set_back_fh:
			finish();
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFormat(PixelFormat.RGBA_8888);
		// The no-title request must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_recharge_monthly);
		context = this;
		tipView = new BackupHelperView(this);
		titleView = (TextView) findViewById(R.id.content_id);
		titleView.setText(getString(R.string.make_money));
		rechargeName = getIntent().getStringExtra("recharge_name");
		goodsId = getIntent().getIntExtra("goods_id", 0);
		price = getIntent().getIntExtra("price", 0);
		unit = getIntent().getStringExtra("unit");

		countText = (TextView) findViewById(R.id.package_count);
		moneyText = (TextView) findViewById(R.id.package_money);

		minusButton = (ImageView) findViewById(R.id.jian_image);
		minusButton.setOnClickListener(this);
		plusButton = (ImageView) findViewById(R.id.jia_image);
		plusButton.setOnClickListener(this);
		findViewById(R.id.immediately_recharge).setOnClickListener(this);
		backLayout = (LinearLayout) findViewById(R.id.set_back_fh);
		backLayout.setVisibility(View.VISIBLE);

		backLayout.setOnClickListener(this);
		// Draws the starting total for count 1 before any button is pressed.
		refreshPriceText();
	}

}
