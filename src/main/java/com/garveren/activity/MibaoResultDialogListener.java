/*
 * Button handler for the result dialog. When the static entrance is "pwd" and the outcome
 * succeeded, it returns the phone and password as result code 1002, and it finishes the activity
 * when finishAfter is set.
 */
package com.garveren.activity;

import android.content.DialogInterface;
import android.content.Intent;

class MibaoResultDialogListener implements DialogInterface.OnClickListener
{
	final SettingMibaoActivity activity;
	private final boolean success;
	private final boolean finishAfter;
	
	MibaoResultDialogListener( SettingMibaoActivity activity, boolean success, boolean finishAfter )
	{
		this.activity = activity;
		this.success = success;
		this.finishAfter = finishAfter;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if ( SettingMibaoActivity.entrance != null && SettingMibaoActivity.entrance.equals( "pwd" ) )
		{
			if ( this.success )
			{
				Intent intent = new Intent();
				intent.putExtra( "user_name", activity.phone );
				intent.putExtra( "user_pwd", activity.password );
				activity.setResult( 1002, intent );
			}
		}		
		// finishAfter is checked apart from success, so a failed outcome can still close the
		// screen.
		if ( this.finishAfter )
		{
			activity.finish();
		}
	}
}
