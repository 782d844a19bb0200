/*
 * Dials the record's number through CallHelper and then dismisses the popup that owns the call
 * button; the record and context are fixed at construction.
 */
package com.garveren.view;

import android.content.Context;
import android.view.View;

import unnamed.CallHelper;
import unnamed.CallRecord;

class CallContactListener implements View.OnClickListener{
	private final CallRecord contact;
	private final Context context;
   final ContactPopupWindow popup;
	
	CallContactListener(ContactPopupWindow popup,Context context,CallRecord contact){
		this.popup = popup;
		this.context = context;
		this.contact = contact;
	}
	@Override
	public void onClick(View v) {
		CallHelper.dialNumber(context, contact.userPhone);
		popup.dismiss();
	}

}
