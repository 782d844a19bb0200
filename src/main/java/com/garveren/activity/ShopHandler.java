package com.garveren.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garveren.R;

import unnamed.ItemResultHandler;

class ShopHandler extends Handler
{
	final Shop_Activity activity;
	
	ShopHandler( Shop_Activity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Message 1 shows progress and starts loading shopUrl. Message 2 hides progress and parses
		// shopJson. A mapped failure code hides progress and says so.
		switch (msg.what) {
		case 1:
			activity.showProgress("正在加载中");
			ItemResultHandler.sendItemRequest( activity.context,
					activity.shopUrl, activity );
			break;
		case 2:
			activity.dismissProgress();
			activity.parseGoods( activity.shopJson );
			break;
		default:
			activity.dismissProgress();
			Toast.makeText( activity, R.string.request_failinfo, Toast.LENGTH_SHORT ).show();
		}
	}
}
