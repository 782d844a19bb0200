/*
 * Builds each tool row from activity.names and activity.pics. Recycled rows are reused through a
 * ToolViewHolder stored in the view's tag, so the child views are looked up only when a row is
 * inflated.
 */
package com.garveren.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garveren.R;

class ToolAdapter extends BaseAdapter {
	final Tool_Activity activity;
	
	ToolAdapter(Tool_Activity activity) {
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ToolViewHolder viewHolder = null;
		if(convertView==null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.little_tool, null);
			viewHolder = new ToolViewHolder(this);
			assert convertView!=null;
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.image);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
			viewHolder.hotIcon = (ImageView) convertView.findViewById(R.id.hot);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ToolViewHolder) convertView.getTag();
		}
		// The row count comes from pics, so a non-empty names list must have at least as many
		// entries as pics.
		if(activity.names.size()>0)
			viewHolder.nameView.setText((String) activity.names.get(position));
		// the first four tools are marked as hot
		if(position>=0 && position<=3 )viewHolder.hotIcon.setImageResource(R.drawable.item_hot_bg);
		else viewHolder.hotIcon.setImageDrawable(null);
		if(activity.pics.size()>0)
			activity.imageLoader.displayImage((String) activity.pics.get(position), viewHolder.icon, activity.imageOptions);
		return convertView;
	}

	@Override
	public int getCount() {
		return activity.pics.size();
	}

	@Override
	public Object getItem(int position) {
		// Each item is its own position, and its id is the same index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
