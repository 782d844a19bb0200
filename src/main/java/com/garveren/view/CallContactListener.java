package com.garveren.view;

import android.content.Context;
import android.view.View;

import unnamed.CallHelper;
import unnamed.CallRecord;

class CallContactListener implements View.OnClickListener{
	private final CallRecord contact;
	private final Context context;
   final ContactPopupWindow popup;
	
	CallContactListener(ContactPopupWindow popup,Context c,CallRecord cl){
		this.popup = popup;
		context = c;
		contact = cl;
	}
	@Override
	public void onClick(View v) {
		// Dials first, then closes the popup.
		CallHelper.dialNumber(context, contact.userPhone);
		popup.dismiss();
	}

}
