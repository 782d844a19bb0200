/*
 * Click handler that finishes the shop activity, so any view it is set on acts as a close button.
 */
package com.garveren.activity;

import android.view.View;

class ShopCloseListener implements View.OnClickListener
{
	final Shop_Activity activity;
	
	ShopCloseListener( Shop_Activity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
