/*
 * Click handler for a tab header that moves the settings pager to the page index fixed at
 * construction.
 */
package com.garveren.activity;

import android.view.View;

public class TabClickListener implements View.OnClickListener
{
	final SettingMibaoActivity activity;
	private int index = 0;

	public TabClickListener( SettingMibaoActivity activity, int index)
	{
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View v)
	{
		activity.viewPager.setCurrentItem(index);
	}
}
