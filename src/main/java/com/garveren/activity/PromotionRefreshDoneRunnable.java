/*
 * Runnable that resets the header of the promotion screen's refreshView when it runs.
 */
package com.garveren.activity;

class PromotionRefreshDoneRunnable implements Runnable{
	final Promotion_Activity activity;

	PromotionRefreshDoneRunnable(Promotion_Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshView.resetHeader();
	}

}
