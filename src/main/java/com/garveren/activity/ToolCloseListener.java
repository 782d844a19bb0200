/*
 * Click handler that finishes the tool activity, so any view it is attached to closes it.
 */
package com.garveren.activity;

import android.view.View;

class ToolCloseListener implements View.OnClickListener
{
	final Tool_Activity activity;
	ToolCloseListener( Tool_Activity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
