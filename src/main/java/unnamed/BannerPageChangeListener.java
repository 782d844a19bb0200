package unnamed;

import android.support.v4.view.ViewPager;

class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
	BannerPageChangeListener(StoreFragment parent) {
		this.owner = parent;
		this.selectedPage = 0;
	}

	final StoreFragment owner;
	private int selectedPage;

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps bannerPage on the shown page so the next timer tick continues from it; the dot
		// index wraps, and is skipped without dots.
		owner.bannerPage = position;
		if (owner.dots.length > 0) {
			owner.updateDots(position % owner.dots.length);
		}
	}
}
