/*
 * Feeds StoreFragment's bannerLayouts to a ViewPager. It reads the list through the owner on every
 * call, so a change to the list shows on the next count. Views are reused rather than created:
 * each position maps onto an existing banner layout by modulo, destroyItem removes nothing, and no
 * state is saved or restored.
 */
package unnamed;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class StoreBannerPagerAdapter extends PagerAdapter {
	StoreBannerPagerAdapter(StoreFragment parent) {
		this.owner = parent;
	}

	/**
	 * Reached for both bannerLayouts and currentPage, so the adapter and the fragment share that
	 * state.
	 */
	final StoreFragment owner;

	@Override
	public int getCount() {
		// Count is 0 with no banners, 1 with one, and Integer.MAX_VALUE with several so paging
		// keeps going; also writes owner.currentPage.
		if (owner.bannerLayouts.size() == 0) {
			owner.currentPage = 0;
		} else if (owner.bannerLayouts.size() == 1) {
			owner.currentPage = 1;
		} else if (owner.bannerLayouts.size() > 1) {
			owner.currentPage = Integer.MAX_VALUE;
		}
		return owner.currentPage;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the banner view itself as the page key, so an identity check
		// matches pages.
		return view == object;
	}

	@Override
	public void startUpdate(final View container) {
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// Positions wrap by modulo: with 3 banners, position 7 shows banner 1. A failing addView
		// is ignored and the view is still returned.
		try {
			((ViewPager) container).addView(
					owner.bannerLayouts.get(position % owner.bannerLayouts.size()),
					0);
		} catch (Exception e) {
		}
		// Never called while getCount returns 0, which keeps the modulo away from a zero size.
		return owner.bannerLayouts.get(position % owner.bannerLayouts.size());
	}

	/**
	 * Views stay attached here, so adding a banner that already has a parent throws in
	 * instantiateItem, and the catch there ignores it.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {

	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// Returning null means the pager restores nothing after a configuration change.
		return null;
	}
}
