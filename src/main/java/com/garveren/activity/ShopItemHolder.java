/*
 * Holder for a shop row's image, description and price views, cached as the row's tag.
 */
package com.garveren.activity;

import android.widget.ImageView;
import android.widget.TextView;

class ShopItemHolder
{
	final Shop_Activity activity;
	
	ShopItemHolder( Shop_Activity activity )
	{
		this.activity = activity;
	}
	
	ImageView image;
	TextView description;
	TextView price;
}
