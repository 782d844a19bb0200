/*
 * Plain holder for one item's image view and four text views, plus the HotActivity it was created
 * for.
 */
package com.garveren.activity;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	public ImageView icon;
	public TextView priceView;
	public TextView descView;
	public TextView titleView;
	public TextView subtitleView;
	final HotActivity activity;

	ViewHolder(HotActivity activity) {
		this.activity = activity;
	}
}
