/*
 * Adapter for the shop screen that reads three parallel lists on the activity, pics, descriptions
 * and prices, at the same position. getCount follows pics, so the other two lists need at least as
 * many entries. Each row is inflated once with its children cached in a ShopItemHolder tag, then
 * bound on every call, with the image loaded through the activity's image loader.
 */
package com.garveren.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garveren.R;

class ShopAdapter extends BaseAdapter
{
	
	final Shop_Activity activity;
	
	ShopAdapter( Shop_Activity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		return activity.pics.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		// Items are reached through the activity's lists by position, not through getItem.
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		
		ShopItemHolder holder;
		if (v == null) {
			v = activity.getLayoutInflater().inflate(
					R.layout.shop_linearlayout, null);
			holder = new ShopItemHolder( activity );
			assert ( v != null );
			holder.image = (ImageView) v.findViewById(R.id.good_img);
			holder.description = (TextView) v.findViewById(R.id.good_des);
			holder.price = (TextView) v.findViewById(R.id.good_price);
			v.setTag(holder);
		} else {
			holder = (ShopItemHolder) v.getTag();
		}
		// Texts are bound on every call, so a reused cell shows its own goods.
		holder.description.setText( (CharSequence) activity.descriptions.get(position) );
		holder.price.setText( (CharSequence) activity.prices.get(position) );
				
		// New load and progress listeners are created on each bind, and both hold this adapter.
		activity.imageLoader.displayImage( (String) activity.pics.get(position), 
				holder.image, activity.imageOptions, 
				new ShopImageLoadListener( this ), new ShopImageProgressListener( this ) );

		return v;
		
	}

}
