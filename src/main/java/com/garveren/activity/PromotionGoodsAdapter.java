/*
 * Binds promotion rows from an owned list of BookInfo items. Each row shows the cover, the
 * description, the saving against the reference price and the current price. setItems replaces the
 * list and refreshes the view. Each bound row gets a click listener that opens the store page.
 */
package com.garveren.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garveren.AppLogger;
import com.garveren.R;

import java.util.ArrayList;

import unnamed.BookInfo;

class PromotionGoodsAdapter extends BaseAdapter{
	ArrayList items = new ArrayList();
	final Promotion_Activity activity;

	PromotionGoodsAdapter(Promotion_Activity activity) {
		super();
		this.activity = activity;
	}
	
	/**
	 * A null or empty list is ignored and the old rows stay.
	 */
	public void setItems(ArrayList seq){
		if(seq != null && seq.size() > 0){
			items.clear();
			items.addAll(seq);
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		AppLogger.log("mList.size-->>" +items.size() );
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BookInfo goods = (BookInfo) items.get(position);
		PromotionViewHolder holder;
		// A new row is inflated once; reused rows take their PromotionViewHolder from the tag.
		if (convertView == null) {
			holder = new PromotionViewHolder(activity);
			convertView = activity.getLayoutInflater().inflate(R.layout.promotion_item_layout, null);
			holder.image = (ImageView) convertView.findViewById(R.id.imageview01);
			holder.info = (TextView) convertView.findViewById(R.id.info_text);
			holder.desc = (TextView) convertView.findViewById(R.id.des_text);
			holder.price = (TextView) convertView.findViewById(R.id.price_text);
			convertView.setTag(holder);
		}else {
			holder = (PromotionViewHolder) convertView.getTag();
		}
		activity.imageLoader.displayImage(goods.getCoverUrl(), holder.image, activity.options);
		holder.info.setText(goods.getAuthor());
		// both prices end with a unit character that is cut off before parsing
		String secondPrice = goods.getSummary().substring(0, goods.getSummary().length() -1);
		String firstPrice = goods.getCategory().substring(0,goods.getCategory().length() -1);
		// Integer.valueOf needs whole numbers: "12.5元" after the cut throws NumberFormatException
		// out of getView.
		int second = Integer.valueOf(secondPrice);
		int first = Integer.valueOf(firstPrice);
		// The saving is reference minus current price: summary "120元" and category "99元" give
		// "比实体店省21元"; a higher current price gives a negative number.
		holder.desc.setText("比实体店省" + (second - first) + "元");
		holder.price.setText("￥" + goods.getCategory());
		AppLogger.log("myGoods_id-->>" + goods.getTitle() + ",promotion_List.size()==" + goods.getAuthor());
		// A new listener per bind keeps reused rows tied to the item they show now.
		convertView.setOnClickListener(new PromotionGoodsClickListener(this, goods));
		return convertView;
	
	}

}
