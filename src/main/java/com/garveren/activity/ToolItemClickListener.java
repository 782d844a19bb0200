package com.garveren.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ToolItemClickListener implements AdapterView.OnItemClickListener
{
	final Tool_Activity activity;
	
	ToolItemClickListener( Tool_Activity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// A row opens the link at the same position only when its pic entry is non-null and
		// non-empty. Clicks on other rows are ignored.
		if ( activity.pics.get(arg2) != null && ((String) activity.pics.get(arg2)).length() > 0 )
		{
			Intent intent = new Intent( activity, WebView_Activity.class );
			intent.putExtra( "web_url", (String) activity.links.get(arg2) );
			activity.startActivity(intent);
		}
	}
}
