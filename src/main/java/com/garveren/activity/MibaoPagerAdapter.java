/*
 * PagerAdapter that serves a fixed list of prepared views, one page per list entry. Pages are
 * added to and removed from the ViewPager container by position, and each page's key object is the
 * view itself.
 */
package com.garveren.activity;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class MibaoPagerAdapter extends PagerAdapter
{
	final SettingMibaoActivity activity;
	
	public List views;
	public MibaoPagerAdapter( SettingMibaoActivity activity, List views )
	{
		this.activity = activity;
		this.views = views;
	}

	public void destroyItem(View container, int position, Object object)
	{
		((ViewPager) container).removeView((View) views.get(position));
	}

	public void finishUpdate(View container)
	{
	}

	public int getCount()
	{
		return views.size();
	}

	public Object instantiateItem(View view, int position)
	{
		((ViewPager) view).addView((View) views.get(position), 0);
		return views.get(position);
	}

	public boolean isViewFromObject(View view, Object object)
	{
		// This holds because instantiateItem returns the page view itself as its key.
		return view == object;
	}

	public void restoreState(Parcelable state, ClassLoader loader)
	{

	}

	public Parcelable saveState()
	{
		// No state is saved, so restoreState has nothing to restore.
		return null;
	}

	public void startUpdate(View container)
	{

	}

}
