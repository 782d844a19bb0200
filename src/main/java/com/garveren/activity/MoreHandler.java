package com.garveren.activity;

import android.os.Handler;
import android.os.Message;

import unnamed.ItemResultHandler;

/**
 * Code 1 shows a loading text and loads listUrl with the activity as callback. Code 2 hides the
 * progress and shows the goods grid.
 */
class MoreHandler extends Handler{
	final More_Activity activity;

	MoreHandler(More_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			this.activity.showProgress("正在加载");
			ItemResultHandler.sendItemRequest(this.activity.context, this.activity.listUrl, this.activity);
			break;
		case 2:
			this.activity.hideProgress();
			this.activity.showGoodsGrid();
			break;
		default:
			break;
		}
	}

}
