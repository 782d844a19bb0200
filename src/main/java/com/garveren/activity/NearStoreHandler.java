/*
 * Drives the store screen's load by message code. Code 1 shows a loading text and requests
 * goodsUrl, with the activity passed to the request. Code 2 closes the progress and fills the
 * detail views. Any other code closes the progress and shows a failure toast.
 */
package com.garveren.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garveren.AppLogger;
import com.garveren.R;

import unnamed.ItemResultHandler;

class NearStoreHandler extends Handler{
	final Near_Store_Activity activity;

	NearStoreHandler(Near_Store_Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.showProgress("正在加载中...");
			AppLogger.log("jsonUrl54121-->>" + activity.goodsUrl);
			// The request's outcome comes back later as a new message code to this handler.
			ItemResultHandler.sendItemRequest(activity.context, activity.goodsUrl, activity);
			break;
		case 2:
			activity.dismissProgress();
			activity.loadDetail();
			break;
		// Every code other than 1 and 2 counts as a failure.
		default:
			activity.dismissProgress();
			Toast.makeText(activity, R.string.request_failinfo, Toast.LENGTH_SHORT).show();
			break;
		}
	}

}
