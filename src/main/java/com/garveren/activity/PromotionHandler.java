package com.garveren.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garveren.AppLogger;
import com.garveren.R;

import unnamed.ItemResultHandler;

/**
 * Code 1 shows progress and loads cateUrl. Code 2 dismisses progress and hands goodsList to the
 * adapter. A mapped failure code dismisses progress and says so.
 */
class PromotionHandler extends Handler{
	final Promotion_Activity activity;

	PromotionHandler(Promotion_Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.showProgress("正在加载中");
			ItemResultHandler.sendItemRequest(activity.context, activity.cateUrl, activity);
			break;
		case 2:
			activity.dismissProgress();
			AppLogger.log("ffftpi-->");
			// A null or empty result leaves the rows already shown in place.
			if(activity.goodsList != null && activity.goodsList.size() > 0){
				activity.adapter.setItems(activity.goodsList);
			}
			break;
		default:
			activity.dismissProgress();
			Toast.makeText(activity, R.string.request_failinfo, Toast.LENGTH_SHORT).show();
			break;
		}
	}

}
