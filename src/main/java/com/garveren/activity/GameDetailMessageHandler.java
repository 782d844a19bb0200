/*
 * Loads the game details in two steps chosen by message code. Code 1 shows a loading indicator and
 * runs GameDetailRequestRunnable on a new thread. Code 2 hides the indicator and shows the game
 * info. Other codes are ignored.
 */
package com.garveren.activity;

import android.os.Handler;
import android.os.Message;

class GameDetailMessageHandler extends Handler {
	final GameDetailActivity activity;
	
	GameDetailMessageHandler(GameDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message message) {
		switch(message.what) {
		case 1:
			activity.showProgress("正在加载中");
			new Thread(new GameDetailRequestRunnable(activity)).start();
			break;
		case 2:
			activity.hideProgress();
			activity.showGameInfo();
			break;
		}
	}
}
