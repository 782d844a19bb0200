/*
 * Main-thread handler for the access point screen. It turns message codes from the activity, the
 * adapter and the background tasks into UI updates. Codes 3 and 5 show progress and start
 * RefreshConfigTask or ConnectPointTask. Codes 1, 2, 6 and 7 close progress and apply results, and
 * 4 unchecks the default header.
 */
package com.garveren.accesspoint;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.garveren.R;

import unnamed.AppUtils;

class AccessPointHandler extends Handler{
	final AccessPointActivity activity;
	AccessPointHandler(AccessPointActivity activity) {
		super();
		this.activity=activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {                    
		case MSG_LOADED:
			activity.dismissProgress();
			// Rebinds the list from AccessPointManager after a successful load.
			activity.pointAdapter.setPoints(AccessPointManager.getAccessPoints());
			break;	
		case MSG_LOAD_FAILED:
			activity.dismissProgress();
			break;
		case MSG_REFRESH:
			activity.showProgress("正在刷新配置。。。");
			new Thread(new RefreshConfigTask(this)).start();
			break;
		case	MSG_CLEAR_DEFAULT:
			//清除选项
			View imageDefault = activity.headerView.findViewById(R.id.select_moren);
			imageDefault.setBackgroundResource(R.drawable.checkbox_normal);
			activity.defaultLayout.setTag("0");
			break;
		case	MSG_DEFAULT_RESULT:
			activity.dismissProgress();
			// msg.obj is the boxed Integer posted by SelectDefaultTask. On 0, the header is
			// checked, the row selection is cleared, the tag becomes "1" and the saved point is
			// emptied.
			int defaultCode=(Integer)msg.obj;
			if(defaultCode==0){
				View imageDefaultChecked = activity.headerView.findViewById(R.id.select_moren);
				imageDefaultChecked.setBackgroundResource(R.drawable.checkbox_pressed);//设置
				activity.pointAdapter.clearSelection();
				activity.defaultLayout.setTag("1");
				AppUtils.saveAccessPoints("", "","");//设置接入点为空
				activity.showResultDialog(activity.getString(R.string.point_available), defaultCode);
			}else{
				activity.showResultDialog(activity.getString(R.string.point_no_available), defaultCode);
			}
			break;
		case	MSG_CONNECT:
			activity.showProgress(activity.getString(R.string.connecting));
			AccessPointInfo info=(AccessPointInfo)msg.obj;
			new Thread(new ConnectPointTask(this,info)).start();
			break;
		case	MSG_CONNECT_RESULT:
			activity.dismissProgress();
			// The boxed Integer from ConnectPointTask, which has already saved the point when the
			// result is 0. selectDefault moves the row check only on 0.
			int resultCode=(Integer)msg.obj;			
			activity.pointAdapter.selectDefault(resultCode);
			if(resultCode==0){
				activity.showResultDialog(activity.getString(R.string.point_available), resultCode);	
			}else{
				activity.showResultDialog(activity.getString(R.string.point_no_available), resultCode);		
			}
			break;
		}		
	}

	/**
	 * These must equal the literal codes 6 and 7 sent by the tasks and the adapter's own
	 * constants.
	 */
	private final int MSG_LOADED = 1;
    private final int MSG_LOAD_FAILED = 2;
    private final int MSG_REFRESH = 3;
	private final int MSG_CLEAR_DEFAULT = 4;
    private final int MSG_CONNECT = 5;
    private final int MSG_CONNECT_RESULT = 6;
    private final int MSG_DEFAULT_RESULT = 7;
    
}
