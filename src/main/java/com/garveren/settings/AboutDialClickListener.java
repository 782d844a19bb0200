/*
 * Click handler that asks CallHelper to dial one fixed number, passing the owning AboutActivity as
 * the context.
 */
package com.garveren.settings;

import android.view.View;

import unnamed.CallHelper;

class AboutDialClickListener implements View.OnClickListener {
	final AboutActivity aboutActivity;

	AboutDialClickListener(AboutActivity activity) {
		aboutActivity = activity;
	}

	@Override
	public void onClick(View view) {
           CallHelper.dialNumber(aboutActivity, "4000000000");
	}
}
