/*
 * Screen listing selectable access points, with a header row for the default point and a refresh
 * button. Clicks and background tasks all report to AccessPointHandler, which updates the progress
 * dialog, the header checkbox and PointListAdapter on the main thread. The header's tag ("1" when
 * the default is in use, "0" otherwise) decides whether tapping it tests the default point. A
 * successful connect or default test shows a result dialog whose button closes the screen after a
 * short delay.
 */
package com.garveren.accesspoint;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garveren.R;
import com.garveren.activity.BaseActivity;

import unnamed.AppUtils;
import unnamed.LoginCallback;

public class AccessPointActivity extends BaseActivity implements View.OnClickListener, LoginCallback{

	/**
	 * Package-visible, like headerView and defaultLayout, so the handler and listeners can update
	 * them directly.
	 */
	PointListAdapter pointAdapter;
	LinearLayout headerView;
	LinearLayout defaultLayout;
	private TextView titleView;
	private LinearLayout backButton;
	private ListView pointList;

	private ProgressDialog progressDialog;
    private int lastStatus=-1;
    /**
     * Set in onDestroy so showResultDialog skips results that arrive from background tasks after
     * the screen is gone.
     */
    private boolean destroyed=false;
	/**
	 * AccessPointHandler and PointListAdapter keep their own copies of these codes, and the tasks
	 * send 6 and 7 as literals, so a change must be made in all of them.
	 */
	private final int MSG_LOADED = 1;
    private final int MSG_LOAD_FAILED = 2;
    private final int MSG_REFRESH = 3;
	private final int MSG_CLEAR_DEFAULT = 4;
    private final int MSG_CONNECT = 5;
    private final int MSG_CONNECT_RESULT = 6;
    private final int MSG_DEFAULT_RESULT = 7;
	//handler
	Handler handler = new AccessPointHandler(this);

	final void dismissProgress(){
		// Does nothing when no progress dialog has been created yet.
		if (progressDialog!=null) {
			progressDialog.dismiss();
		}
	}
	
	void showProgress(String message){
		// One dialog is reused across calls. A null message shows as empty text, and Back can
		// cancel the dialog.
		if (progressDialog==null) {
			progressDialog=new ProgressDialog(this);
		}
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setMessage(message==null?"":message);
		progressDialog.show();			
	}
	   
    final void showResultDialog(String text,final int wifiStatus){			
    	if(!destroyed){
			android.app.AlertDialog alertdialog = new AlertDialog.Builder(this).create();
			// show() comes first so the dialog has built its window before the custom layout
			// replaces its content.
			alertdialog.show();
			alertdialog.setCancelable(false);
			Window window = alertdialog.getWindow();
			window.setContentView(R.layout.dialog_access_point);
			TextView titleView = (TextView) window.findViewById(R.id.dialog_title);
			titleView.setText(text); 
			LinearLayout buttonLayout = (LinearLayout)window.findViewById(R.id.layout_bt);
			// The whole button area closes the dialog, and the status code decides whether the
			// activity finishes.
			buttonLayout.setOnClickListener(new DialogButtonListener(this,alertdialog,wifiStatus));
    	}
    }
	
    @Override
	public void onLoginResult(int result) {
		// Goes through the handler so the list update runs on its thread, whatever thread reports
		// the result. Result 0 reloads the points; any other result only dismisses progress.
		if (result==0) {
			handler.sendEmptyMessage(MSG_LOADED);
		}else{
			handler.sendEmptyMessage(MSG_LOAD_FAILED);
		}
	}

    /**
     * A delay of 0 finishes at once. Otherwise FinishActivityTask is posted, for example 200 ms
     * after a successful result dialog is closed.
     */
    public void finishAfter(int delayMillis){
    	if(delayMillis==0)
    		finish();
    	else
    		handler.postDelayed(new FinishActivityTask(this), delayMillis);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_back_fh:
			finish();
			break;
		case R.id.refresh_lay:
			handler.sendEmptyMessage(MSG_REFRESH);
			break;
		default:
			break;
		}
	}
 	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFormat(PixelFormat.RGBA_8888);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_access_point);		
		destroyed=false;
		titleView = (TextView) findViewById(R.id.content_id);
		titleView.setText(getString(R.string.access_point));
		backButton = (LinearLayout) this.findViewById(R.id.set_back_fh);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		pointList = (ListView) this.findViewById(R.id.point_list);
		// Inflated with no parent and added as a list header before setAdapter.
		headerView = (LinearLayout)((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_access_point_head, null);
		defaultLayout = (LinearLayout) headerView.findViewById(R.id.layout_select_moren);
		defaultLayout.setOnClickListener(new DefaultClickListener(this));
		String defaultAc = AppUtils.getAccessPointAc();
		// An empty saved access point means the default is in use, so its box starts checked and
		// its tag is "1"; otherwise "0" lets a tap on the header go back to the default.
		if (defaultAc.equals("") || defaultAc.length() < 1) {
			View imageDefault = headerView.findViewById(R.id.select_moren);
			imageDefault.setBackgroundResource(R.drawable.checkbox_pressed);
			defaultLayout.setTag("1");
		} else {
			defaultLayout.setTag("0");
		}
		headerView.findViewById(R.id.refresh_lay).setOnClickListener(this);
		pointList.addHeaderView(headerView);
		// The adapter gets this handler so row taps arrive as connect messages.
		pointAdapter = new PointListAdapter(this,handler);
		// setPoints keeps the previous list when given null or an empty list.
		pointAdapter.setPoints(AccessPointManager.getAccessPoints());
		pointList.setAdapter(pointAdapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed=true;
	}
	
	
}
