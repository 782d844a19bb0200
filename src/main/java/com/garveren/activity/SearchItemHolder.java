/*
 * View holder for a search row, stored as the row's tag so getView can reuse the looked-up child
 * views.
 */
package com.garveren.activity;

import android.widget.ImageView;
import android.widget.TextView;

class SearchItemHolder
{
	final SearchActivity activity;
	
	SearchItemHolder( SearchActivity activity )
	{
		this.activity = activity;
	}
	public ImageView image;
	public TextView name;
	public TextView price;
}
