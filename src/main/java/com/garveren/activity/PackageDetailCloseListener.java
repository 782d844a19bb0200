/*
 * Click listener that finishes the PackageDetail_Activity it holds, closing that screen.
 */
package com.garveren.activity;

import android.view.View;

class PackageDetailCloseListener implements View.OnClickListener{
	final PackageDetail_Activity activity;

	PackageDetailCloseListener(PackageDetail_Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
