/*
 * Lists packages, one row each, from the "mList" intent extra, showing the name, start time,
 * validity date and remaining minutes. onCreate reads the list and sets up the title bar.
 * fillPackages then inflates a balance_times row per entry and appends it to detailLayout.
 */
package com.garveren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garveren.AppLogger;
import com.garveren.R;

import java.util.ArrayList;

import unnamed.PackageInfo;

public class PackageDetail_Activity extends Activity
{
	/**
	 * These four fields are overwritten for each row, so after fillPackages they point at the last
	 * row's views.
	 */
	private TextView packageName ,startTime,endTime,surplusTime;
	LinearLayout detailLayout;
	ArrayList dataList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
       
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.package_detail_layout);
		detailLayout  = (LinearLayout)this.findViewById(R.id.detail_layout);
		Intent intent = getIntent();

		// "mList" must be a non-empty list of PackageInfo. The debug line reads element 0, so an
		// empty or absent list throws here.
		dataList = (ArrayList) intent.getSerializableExtra("mList");
		AppLogger.debug("mList_size="+((PackageInfo)dataList.get(0)).getCurrentPackageName());
		TextView contentTitle = (TextView) findViewById(R.id.content_id);
		contentTitle.setText("套餐详情");
		LinearLayout backButton = (LinearLayout) findViewById(R.id.set_back_fh);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new PackageDetailCloseListener(this));
		fillPackages();
	}

	/**
	 * Must run after onCreate has set dataList. Rows are appended in list order, and a second call
	 * would append a second full set.
	 */
	private void fillPackages()
	{
		for (int i=0;i<dataList.size();i++)
		{
			LinearLayout rowLayout =  (LinearLayout)this.getLayoutInflater().inflate(R.layout.balance_times, null);
			packageName = (TextView)rowLayout.findViewById(R.id.current_package);
			startTime = (TextView)rowLayout.findViewById(R.id.start_time);
			endTime = (TextView)rowLayout.findViewById(R.id.end_time);
			surplusTime = (TextView)rowLayout.findViewById(R.id.surplus_time);
			
			packageName.setText(((PackageInfo)dataList.get(i)).getCurrentPackageName());
			startTime.setText(((PackageInfo)dataList.get(i)).getStartTime());
			endTime.setText(((PackageInfo)dataList.get(i)).getValidityDate());
			// Remaining time is shown with a minutes suffix, e.g. 90 shows "90分钟"; -1 is unlimited.
			surplusTime.setText(((PackageInfo)dataList.get(i)).getRemainingMinutes() == -1 ? "不限！" : ((PackageInfo)dataList.get(i)).getRemainingMinutes()+"分钟");
			
			detailLayout.addView(rowLayout);
		}
	}



}
