/*
 * Click listener for one promotion row: it opens Near_Store_Activity with the item's title parsed
 * as an int, passed as the "near_goodsid" extra.
 */
package com.garveren.activity;

import android.content.Intent;
import android.view.View;

import com.garveren.AppLogger;

import unnamed.BookInfo;

class PromotionGoodsClickListener implements View.OnClickListener{
	
	private final BookInfo goods;
	final PromotionGoodsAdapter adapter;

	PromotionGoodsClickListener(PromotionGoodsAdapter adapter, BookInfo goods) {
		super();
		this.adapter = adapter;
		this.goods = goods;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.activity, Near_Store_Activity.class);
		// The title must be an integer string, or NumberFormatException stops the click before the
		// screen opens.
		int goodsId = Integer.valueOf(goods.getTitle());
		AppLogger.log("goodsid4556-->>" + goods.getTitle());
		intent.putExtra("near_goodsid", goodsId);
		adapter.activity.startActivity(intent);
	}

}
