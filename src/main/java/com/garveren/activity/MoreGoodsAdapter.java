/*
 * Binds grid rows straight from More_Activity.goodsList, showing each BookInfo's cover,
 * description and price in more_item_layout views. Each bound row gets a click listener that opens
 * the store page for that item.
 */
package com.garveren.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garveren.AppLogger;
import com.garveren.R;

import unnamed.BookInfo;

class MoreGoodsAdapter extends BaseAdapter{
	
	final More_Activity activity;

	MoreGoodsAdapter(More_Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Reads the activity's list directly with no copy, so goodsList must be non-null, and
		// changes to it show after a data-set refresh.
		return activity.goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BookInfo goods = (BookInfo) activity.goodsList.get(position);
		MoreViewHolder holder;
		// A new row is inflated and its views looked up once; a reused row takes its
		// MoreViewHolder from the tag.
		if (convertView == null) {
			holder = new MoreViewHolder(activity);
			convertView = activity.getLayoutInflater().inflate(R.layout.more_item_layout, null);
			holder.image = (ImageView) convertView.findViewById(R.id.good_img);
			holder.desc = (TextView) convertView.findViewById(R.id.good_des);
			holder.price = (TextView) convertView.findViewById(R.id.good_price);
			convertView.setTag(holder);
		}else {
			holder= (MoreViewHolder) convertView.getTag();
		}
		activity.imageLoader.displayImage(goods.getCoverUrl(), holder.image, activity.imageOptions);
		holder.desc.setText(goods.getAuthor());
		holder.price.setText("￥" + goods.getCategory());
		AppLogger.log("myGoods_id-->>" + goods.getTitle() + ",promotion_List.size()==" + goods.getAuthor() + " ,item.getGoods-->" + goods.getCoverUrl());
		// A new listener on each bind keeps a reused row tied to the item it now shows.
		convertView.setOnClickListener(new MoreGoodsClickListener(this, goods));
		return convertView;
	}

}
