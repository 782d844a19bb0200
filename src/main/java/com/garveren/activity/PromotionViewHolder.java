/*
 * Holds the image, info, description and price views of one promotion_item_layout row, kept as the
 * row's tag for reuse.
 */
package com.garveren.activity;

import android.widget.ImageView;
import android.widget.TextView;

class PromotionViewHolder {
	public ImageView image;
	public TextView info;
	public TextView desc;
	public TextView price;
	final Promotion_Activity activity;
	
	PromotionViewHolder(Promotion_Activity activity) {
		super();
		this.activity = activity;
	}
}
