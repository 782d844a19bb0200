/*
 * Binds one list row per BookInfo to hot_item views, showing the cover image, the description, the
 * current price, a struck-through reference price and a discount worked out from those two prices.
 * setItems swaps in a new list and refreshes the view. Each bound row gets its own click listener
 * that opens the store page for that item.
 */
package com.garveren.activity;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garveren.AppLogger;
import com.garveren.R;

import java.math.BigDecimal;
import java.util.ArrayList;

import unnamed.BookInfo;

class HotGoodsAdapter extends BaseAdapter{
	/**
	 * Owned copy of the displayed items, filled only through setItems, so outside changes to the
	 * passed list do not show until setItems is called again.
	 */
	ArrayList items = new ArrayList();
	final HotActivity activity;
	
	HotGoodsAdapter(HotActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * A null or empty list is ignored and the old items stay on screen, so this method can't clear
	 * the adapter.
	 */
	public void setItems(ArrayList list) {
		if (list != null && list.size() > 0) {
			items.clear();
			items.addAll(list);
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so row ids can't tell items apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BookInfo item = (BookInfo) items.get(position);
		ViewHolder holder;
		// Rows are reused: a new row is inflated and its views looked up once, and the holder is
		// kept as the tag so later binds skip findViewById.
		if(convertView == null){
			holder = new ViewHolder(activity);
			convertView = activity.getLayoutInflater().inflate(R.layout.hot_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.good_img);
			holder.descView = (TextView) convertView.findViewById(R.id.good_des);
			holder.priceView = (TextView) convertView.findViewById(R.id.good_price);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.good_bprice);
			holder.titleView = (TextView) convertView.findViewById(R.id.discount_btn);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// getCoverUrl feeds the image, getAuthor the description, getCategory the current price
		// and getSummary the struck-through price.
		activity.imageLoader.displayImage(item.getCoverUrl(), holder.icon, activity.imageOptions);
		holder.descView.setText(item.getAuthor());
		holder.priceView.setText("￥" + item.getCategory());
		holder.subtitleView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);	
		holder.subtitleView.setText("￥" + item.getSummary());
		
		// both prices end with a unit character that is cut off before parsing
		String summaryText = item.getSummary().substring(0, item.getSummary().length() -1);
		String categoryText = item.getCategory().substring(0,item.getCategory().length() -1);
		// A price that is not a number after the unit character is cut throws
		// NumberFormatException out of getView.
		Float summaryPrice = Float.valueOf(summaryText);
		Float categoryPrice= Float.valueOf(categoryText);
		// The discount is in tenths of the full price: category "60元" over summary "90元" gives 60
		// / 90 * 10 ≈ 6.667.
		float discount = categoryPrice / summaryPrice * 10;
		AppLogger.log("discount123-->>" + discount);
		// A zero summary price (nothing to divide by) forces the shown discount to 0.
		if (summaryPrice == 0) {
			discount = 0.0f;	
		}
		// Rounds half-up to one decimal, so 6.667 is shown as "6.7折" and 0 as "0.0折".
		BigDecimal n = new BigDecimal(discount);
		discount = n.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
		holder.titleView.setText(discount + "折");
		
		AppLogger.log("myGoods_id-->>" + item.getTitle() + ",promotion_List.size()==" + item.getAuthor() + " ,item.getGoods-->" + item.getCoverUrl());
		// A new listener is set on each bind, so a reused row opens the item it shows now, not the
		// item it showed first.
		convertView.setOnClickListener(new HotGoodsClickListener(this, item));
		return convertView;
	
	}

}
