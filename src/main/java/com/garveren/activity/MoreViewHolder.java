/*
 * Holds the image, description and price views of one inflated more_item_layout row, kept as the
 * row's tag so they are looked up only once.
 */
package com.garveren.activity;

import android.widget.ImageView;
import android.widget.TextView;

class MoreViewHolder {
	public ImageView image;
	public TextView desc;
	public TextView price;
	final More_Activity activity;
	
	MoreViewHolder(More_Activity activity) {
		this.activity = activity;
	}
}
