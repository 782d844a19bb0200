/*
 * Click listener that finishes the Near_Store_Activity it holds, closing the store screen.
 */
package com.garveren.activity;

import android.view.View;

class NearStoreCloseListener implements View.OnClickListener{
	final Near_Store_Activity activity;
	
	NearStoreCloseListener(Near_Store_Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.finish();
	}

}
