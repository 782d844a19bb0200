package com.garveren.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garveren.R;

import unnamed.ItemResultHandler;

/**
 * Code 1 shows a loading text and loads listUrl with the activity as callback. Code 2 hides the
 * progress and shows the goods grid. A mapped failure code hides the progress and says so.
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
			this.activity.hideProgress();
			Toast.makeText(this.activity, R.string.request_failinfo, Toast.LENGTH_SHORT).show();
			break;
		}
	}

}
