/*
 * Loads the game list by message code. Code 1 shows a progress dialog and starts the fetch,
 * passing the activity as its second argument. Code 2 dismisses the dialog and builds the banner
 * and list. Other codes are ignored.
 */
package com.garveren.activity;

import android.os.Handler;
import android.os.Message;

import unnamed.GameFetchStarter;

class GameMessageHandler extends Handler {
    final GameActivity activity;
	
    GameMessageHandler(GameActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message message) {
		switch(message.what) {
		case 1:
			activity.showProgressDialog("正在加载");
			GameFetchStarter.startGameFetch(activity.context, activity);
			break;
		case 2:
			activity.dismissProgressDialog();
			activity.initBannerAndList();
			break;
		}
	}
}
