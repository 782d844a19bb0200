/*
 * Click listener that finishes the Promotion_Activity it holds, closing the promotion screen.
 */
package com.garveren.activity;

import android.view.View;

class PromotionCloseListener implements View.OnClickListener{
	final Promotion_Activity activity;

	PromotionCloseListener(Promotion_Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
