/*
 * Advances the banner one page, sends that page number to delayHandler, then reposts
 * bannerRunnable four seconds later.
 */
package unnamed;

class BannerCounterTask implements Runnable {
	BannerCounterTask(StoreFragment parent) {
		this.owner = parent;
	}

	final StoreFragment owner;

	@Override
	public void run() {
		owner.bannerPage = owner.bannerPage + 1;
		owner.delayHandler.sendEmptyMessage(owner.bannerPage);
		owner.bannerHandler.postDelayed(owner.bannerRunnable, 4000L);
	}
}
