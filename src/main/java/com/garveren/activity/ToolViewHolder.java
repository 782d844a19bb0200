/*
 * Caches one tool row's icon, name and hot badge views, so ToolAdapter looks them up only once per
 * inflated row.
 */
package com.garveren.activity;

import android.widget.ImageView;
import android.widget.TextView;

class ToolViewHolder {
	final ToolAdapter adapter;
	ImageView icon = null;
	TextView nameView = null;
	ImageView hotIcon = null;
	
	ToolViewHolder(ToolAdapter adapter) {
		this.adapter = adapter;
	}
}
