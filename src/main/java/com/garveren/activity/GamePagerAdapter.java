/*
 * Supplies activity.bannerViews to the banner pager. With several banners it reports a huge count
 * and maps each position back onto one of the views, so the banners loop.
 */
package com.garveren.activity;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class GamePagerAdapter extends PagerAdapter {
	final GameActivity activity;
	
	GamePagerAdapter(GameActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void destroyItem(View view, int position, Object object) {
	}

	@Override
	public void finishUpdate(View view) {

	}

	@Override
	public int getCount() {
		// more than one banner: report a huge count so the pager loops endlessly
		if(activity.bannerViews.size()==0) {
			// The count is also stored in bannerCount: 0, 1 or Integer.MAX_VALUE.
			activity.bannerCount = 0;
		} else if(activity.bannerViews.size()==1) {
			// A single banner gets a count of 1, so it does not loop.
			activity.bannerCount = 1;
		} else if(activity.bannerViews.size()>1) {
			activity.bannerCount = Integer.MAX_VALUE;
		}
			
		return activity.bannerCount;
	}

	@Override
	public Object instantiateItem(View view, int position) {
		
		// Positions wrap by the view count; for example, with 3 banners position 7 uses view 1.
		// Adding a view that is already attached throws, and the empty catch lets that view be
		// returned unchanged.
		try {
			((ViewPager) view).addView((View) activity.bannerViews.get(position % activity.bannerViews.size()), 0);				
		} catch(Exception e) {
		
		}
		return activity.bannerViews.get(position % activity.bannerViews.size());
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is its own view, so the match is by identity.
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {

	}
}
