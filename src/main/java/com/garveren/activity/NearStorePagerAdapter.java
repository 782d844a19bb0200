/*
 * Serves the activity's views list live. The count and every page come from it at call time, so a
 * change to the list needs notifyDataSetChanged on this adapter.
 */
package com.garveren.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages are the goods pictures in the activity's views, one page each.
 */
class NearStorePagerAdapter extends PagerAdapter {
	final Near_Store_Activity activity;

	NearStorePagerAdapter(Near_Store_Activity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so identity is the match.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = (View) activity.views.get(position);
		// A view can have only one parent, so a page must not still be attached elsewhere when it
		// is instantiated here.
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
