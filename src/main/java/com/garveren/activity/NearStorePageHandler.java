/*
 * Moves the store screen's viewPager to the page index carried in the message code, as sent by the
 * auto-scroll task.
 */
package com.garveren.activity;

import android.os.Handler;
import android.os.Message;

class NearStorePageHandler extends Handler{
	final Near_Store_Activity activity;
	
	NearStorePageHandler(Near_Store_Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.viewPager.setCurrentItem(msg.what);
		super.handleMessage(msg);
	}

}
