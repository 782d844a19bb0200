/*
 * Finishes the ConversationDialog activity it was built with when clicked.
 */
package com.garveren.view;

import android.view.View;

class CloseDialogListener implements View.OnClickListener{
	final ConversationDialog dialog;

	CloseDialogListener(ConversationDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.finish();
	}

}
