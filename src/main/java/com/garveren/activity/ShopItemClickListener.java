/*
 * Opens Near_Store_Activity for a tapped shop item, passing the goodsIds entry at the clicked
 * position as the near_goodsid extra.
 */
package com.garveren.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class ShopItemClickListener implements AdapterView.OnItemClickListener
{
	final Shop_Activity activity;
	
	ShopItemClickListener( Shop_Activity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent( activity, Near_Store_Activity.class );
		// The entry is cast to Serializable, and goodsIds must line up with the adapter positions.
		intent.putExtra( "near_goodsid", (Serializable) activity.goodsIds.get(position));
		activity.startActivity(intent);
	}
}
