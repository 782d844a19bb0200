/*
 * Moves the banner pager to the page given by each message's code; for example, code 5 shows page
 * 5.
 */
package com.garveren.activity;

import android.os.Handler;
import android.os.Message;

class GamePageHandler extends Handler {
	final GameActivity activity;
	
	GamePageHandler(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.bannerPager.setCurrentItem(msg.what);
		super.handleMessage(msg);
	}
}
