/*
 * Starts a direct call to a fixed number through ACTION_CALL from the dialog's context, which
 * needs the CALL_PHONE permission.
 */
package com.garveren.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class CallHotlineListener implements View.OnClickListener{
	final ConversationDialog dialog;
	CallHotlineListener(ConversationDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		Uri uri = Uri.parse("tel:" + "5550100123");
		Intent it = new Intent(Intent.ACTION_CALL, uri);
		dialog.context.startActivity(it);
	}

}
