package com.garveren.activity;

import android.os.Handler;
import android.os.Message;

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
		// shopJson. Other codes are ignored.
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
		}
	}
}
