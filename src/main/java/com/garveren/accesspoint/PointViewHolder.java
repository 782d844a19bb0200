/*
 * Caches a list row's container, label and check icon so PointListAdapter.getView can rebind
 * recycled rows without repeating findViewById.
 */
package com.garveren.accesspoint;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PointViewHolder {
		
	final PointListAdapter adapter;
	public ImageView checkIcon;
	public RelativeLayout container;
	public TextView label;
	public PointViewHolder(PointListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

}
