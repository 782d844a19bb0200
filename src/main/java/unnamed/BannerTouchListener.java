/*
 * The constructor used decides which fragment is served; the other field stays null. onTouch picks
 * the fragment by checking store.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of a banner pager (the store tab's or the make-money tab's). When the finger
 * lifts, the auto-scroll page counter is synced to the page the user swiped to, so the timer goes
 * on from there. Returning false leaves the swipe to the pager.
 */
class BannerTouchListener implements View.OnTouchListener {
	final StoreFragment store;
	final MakeMoneyFragment makeMoney;

	BannerTouchListener(StoreFragment store) {
		this.store = store;
		this.makeMoney = null;
	}

	BannerTouchListener(MakeMoneyFragment makeMoney) {
		this.store = null;
		this.makeMoney = makeMoney;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (store != null) {
				store.bannerPage = store.bannerPager.getCurrentItem();
			} else {
				// makeMoney is non-null here, because both constructors set exactly one of the two
				// fields.
				makeMoney.currentPage = makeMoney.viewPager.getCurrentItem();
			}
		}
		return false;
	}
}
