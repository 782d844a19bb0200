/*
 * List adapter for access points that tracks two row views: selectedView, the row shown checked,
 * and pendingView, the row last tapped. Tapping an unchecked row sends MSG_CONNECT with its
 * AccessPointInfo to the handler. When the connect result returns, selectDefault moves the check
 * to the pending row and asks the handler to uncheck the default header. clearSelection is the
 * reverse path, used when the default point is chosen.
 */
package com.garveren.accesspoint;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garveren.R;

import java.util.ArrayList;

import unnamed.AppUtils;

public class PointListAdapter extends BaseAdapter implements View.OnClickListener{


	/**
	 * Replaced only by a non-empty list.
	 */
	private ArrayList points;
	private Context context;
	private LayoutInflater inflater;
	private RelativeLayout selectedView=null;
	private RelativeLayout pendingView=null;
	private Handler handler;

	public PointListAdapter(Context context,Handler handler) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.handler=handler;
	}

	public void clearSelection(){
		if (selectedView!=null) 
			selectedView.findViewById(R.id.image_check).setBackgroundResource(R.drawable.checkbox_normal);
		selectedView=null;
	}
	
	/**
	 * Acts only on 0 and only when the tapped row is not already checked. onClick sets pendingView
	 * before sending MSG_CONNECT. Example: row A checked, B tapped, result 0: B is pressed, A is
	 * normal, selectedView becomes B, and code 4 unchecks the header.
	 */
	public void selectDefault(int result){
		if (result==0 && pendingView!=selectedView) {
			pendingView.findViewById(R.id.image_check).setBackgroundResource(R.drawable.checkbox_pressed);
			if (selectedView!=null) {
				selectedView.findViewById(R.id.image_check).setBackgroundResource(R.drawable.checkbox_normal);
			}
			selectedView=pendingView;
			handler.sendEmptyMessage(MSG_CLEAR_DEFAULT);//为了跟headerView交互，设置为false
		}
	}
	
	/**
	 * A null or empty list keeps the current points, but the list is still refreshed.
	 */
	public void setPoints(ArrayList information) {
		if(information != null && information.size() > 0){
			this.points = information;
		}
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return points.size();
	}

	@Override
	public Object getItem(int position) {
		return points.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		AccessPointInfo point = (AccessPointInfo) getItem(position);
		PointViewHolder holder;
		if(view == null) {
			view = inflater.inflate(R.layout.activity_access_point_item, null);
			holder = new PointViewHolder(this);
			holder.container = (RelativeLayout) view.findViewById(R.id.relative_point);
			holder.label = (TextView) view.findViewById(R.id.text_point);
			holder.checkIcon=(ImageView)view.findViewById(R.id.image_check);
			view.setTag(holder);
		} else {
			holder = (PointViewHolder) view.getTag();
		}
		// Each bind resets the row's click target to this adapter, including recycled rows.
		holder.container.setOnClickListener(this);
		// A row is checked when the current base URL contains its ssid. selectedView ends up as
		// the last such row bound, and a recycled row bound to another point is no longer it.
		if(AppUtils.getPrimaryBaseUrl().contains(point.getSsid())){
			selectedView=holder.container;
			holder.checkIcon.setBackgroundResource(R.drawable.checkbox_pressed);
		}else{
			if (selectedView==holder.container) {
				selectedView=null;
			}
			holder.checkIcon.setBackgroundResource(R.drawable.checkbox_normal);
		}
		String tempAc = point.getSsid();
		// The label shows the ssid up to its first dot, so "ab.cd" becomes "ab". With no dot, or a
		// dot at index 0, the whole ssid is shown.
		int index = tempAc.indexOf(".");
		if (index > 0) {
			tempAc = tempAc.substring(0,index);
		}
		holder.label.setText(context.getString(R.string.point_access) + tempAc);
		// The row carries its point so onClick can send it with MSG_CONNECT.
		holder.container.setTag(point);
		return view;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.relative_point:
			// Recorded as pending even when already selected; only a different row starts a
			// connect.
			pendingView=(RelativeLayout)view;
			if (pendingView!=selectedView) {
				Message msg = new Message();
				msg.what = MSG_CONNECT;
				msg.obj = view.getTag();
				handler.sendMessage(msg);
			}
			break;
		}
	}
	
	/**
	 * Must match MSG_CLEAR_DEFAULT and MSG_CONNECT in AccessPointHandler.
	 */
	private final int MSG_CLEAR_DEFAULT=4;
    private final int MSG_CONNECT = 5;
}
