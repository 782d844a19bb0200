/*
 * Opens WebView_Activity with the link at the tapped position, but only when the picture at the
 * same position is a non-empty string.
 */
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// pics and links are read at the same index, so they must stay parallel; a blank picture
		// makes the cell do nothing when tapped.
		if ( activity.pics.get(position) != null && ((String) activity.pics.get(position)).length() > 0 )
		{
			Intent intent = new Intent( activity, WebView_Activity.class );
			intent.putExtra( "web_url", (String) activity.links.get(position) );
			activity.startActivity(intent);
		}
	}
}
