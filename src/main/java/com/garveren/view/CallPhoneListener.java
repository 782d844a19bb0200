/*
 * Starts a direct call with ACTION_CALL to the number the dialog read from its phoneNumber extra,
 * launched from the dialog's context.
 */
package com.garveren.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class CallPhoneListener implements View.OnClickListener{

	final ConversationDialog dialog;
	CallPhoneListener(ConversationDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		Uri uri = Uri.parse("tel:" + dialog.phoneNumber);
		Intent it = new Intent(Intent.ACTION_CALL, uri);
		dialog.context.startActivity(it);
	}

}
