package com.garveren.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garveren.R;

import unnamed.ItemResultHandler;

/**
 * Message 1 shows progress and requests listUrl. Message 2 hides it and hands over a non-empty
 * list only. A mapped failure code hides it and says so.
 */
class HotHandler extends Handler {
	final HotActivity activity;

	HotHandler(HotActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.showProgress("正在加载");
			ItemResultHandler.sendItemRequest(activity.context,
					activity.listUrl, activity);
			break;
		case 2:
			activity.hideProgress();
			// An empty or null list keeps the adapter's current data.
			if (activity.goodsList != null&&activity.goodsList.size()>0){
				activity.adapter.setItems(activity.goodsList);
			}
			break;
		default:
			activity.hideProgress();
			Toast.makeText(activity, R.string.request_failinfo, Toast.LENGTH_SHORT).show();
		}
	}
}
