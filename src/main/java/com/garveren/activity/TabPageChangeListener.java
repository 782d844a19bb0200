/*
 * Keeps the two-tab header of the security settings pager in step with the selected page. On each
 * selection it builds a slide for the cursor from the previous index and colours the chosen tab
 * sky_blue and the other black. It also sets the static emailMode flag that the request tasks
 * read, and shows or hides set_right_btn. currentIndex is written after the switch, so the cursor
 * animation is chosen from the page being left.
 */
package com.garveren.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.garveren.R;

import unnamed.AppUtils;

public class TabPageChangeListener implements ViewPager.OnPageChangeListener
{
	final SettingMibaoActivity activity;

	public TabPageChangeListener( SettingMibaoActivity activity )
	{
		this.activity = activity;
	}
	
	public void onPageScrollStateChanged(int state)
	{

	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{

	}

	public void onPageSelected(int position)
	{
		// Slides the tab cursor and switches the tab colours
		Animation animation = null;
		switch (position)
		{
		case 0:

			if (activity.currentIndex == 1)
			{
				// Going back from page 1 slides from offset*2 + cursorWidth to 0; for example,
				// offset 20 and cursorWidth 100 start the slide at 140.
				animation = new TranslateAnimation(activity.offset * 2
						+ activity.cursorWidth, 0, 0, 0);
			}

			activity.tab1Text.setTextColor( activity.getResources().getColor(
					R.color.sky_blue));
			activity.tab2Text.setTextColor( activity.getResources().getColor(
					android.R.color.black ) );
			// Page 0 is question mode. In the settings, set_right_btn is hidden once mibao is already enabled.
			SettingMibaoActivity.emailMode = false;
			if ("setting".equals(SettingMibaoActivity.entrance) && AppUtils.isUserMibaoEnabled() )
			{
				View btn = activity.findViewById(R.id.set_right_btn);
				btn.setVisibility(View.GONE);
			}
			else
			{
				View btn = activity.findViewById(R.id.set_right_btn);
				btn.setVisibility(View.VISIBLE);
			}

			break;
		case 1:

			if (activity.currentIndex == 0)
			{
				// Going from page 0 to 1 slides from offset to offset*2 + cursorWidth; with offset
				// 20 and width 100 that is 20 to 140.
				animation = new TranslateAnimation(activity.offset,
						activity.offset * 2 + activity.cursorWidth, 0, 0);
			}

			activity.tab1Text.setTextColor( activity.getResources().getColor( android.R.color.black ) );
			activity.tab2Text.setTextColor( activity.getResources().getColor( R.color.sky_blue ) );
			// Page 1 is email mode. In the settings, the button is hidden once the problem flag is set.
			SettingMibaoActivity.emailMode = true;
			if ("setting".equals(SettingMibaoActivity.entrance) && AppUtils.isUserProblemFlag() )
			{
				View btn = activity.findViewById(R.id.set_right_btn);
				btn.setVisibility(View.GONE);
			}
			else
			{
				View btn = activity.findViewById(R.id.set_right_btn);
				btn.setVisibility(View.VISIBLE);
			}
			break;

		}

		// Recorded after the switch so the next selection knows which page it is leaving.
		activity.currentIndex = position;

		// Fill-after keeps the cursor at the slide's end point once the 300 ms animation stops.
		animation.setFillAfter(true);
		animation.setDuration(300);
		activity.cursor.startAnimation(animation);

	}
}
