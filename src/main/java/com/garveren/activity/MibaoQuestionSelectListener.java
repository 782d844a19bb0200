/*
 * Dialog click handler for picking a security question: it maps the chosen row index 0 to 3 to one
 * of four string resources, shows that text in the activity's select_text view and closes the
 * dialog.
 */
package com.garveren.activity;

import android.content.DialogInterface;

import com.garveren.R;

class MibaoQuestionSelectListener implements DialogInterface.OnClickListener
{
	final SettingMibaoActivity activity;
	
	MibaoQuestionSelectListener( SettingMibaoActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String questionName = null;
		switch (which) {
		case 0:
			questionName = activity.getString(R.string.select_1);
			break;
		case 1:
			questionName = activity.getString(R.string.select_2);
			break;
		case 2:
			questionName = activity.getString(R.string.select_3);
			break;
		case 3:
			questionName = activity.getString(R.string.select_4);
			break;
		}
		// Only a known question index changes the selected text
		if ( questionName != null )
		{
			activity.select_text.setText( questionName );
		}
		// The dialog is dismissed even for an index outside 0 to 3.
		dialog.dismiss();
		
	}
}
