/*
 * Auto-advance step for the store page's image pager, which posts itself back every 3000 ms.
 */
package com.garveren.activity;

import com.garveren.AppLogger;

class NearStoreAutoScrollTask implements Runnable{
	final Near_Store_Activity activity;
	
	NearStoreAutoScrollTask(Near_Store_Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		// Reposts before the check, so the loop keeps running even while isFirst is false.
		activity.handler.postDelayed(activity.runnable, 3000L);
		if (activity.isFirst) {
			// The last index wraps to the first: with 4 views, item 3 moves to 0.
			if (activity.currentItem == activity.views.size() -1) {
				activity.currentItem = 0;
			}else {
				activity.currentItem++;
			}
			AppLogger.log("currentItem-->" + activity.currentItem);
			activity.uiHandler.sendEmptyMessage(activity.currentItem);
		}
	}

}
