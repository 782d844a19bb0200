/*
 * Moves the store fragment's banner pager to the page number carried in each message's what field.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class BannerHandler extends Handler {
	BannerHandler(StoreFragment parent) {
		this.owner = parent;
	}

	final StoreFragment owner;

	@Override
	public void handleMessage(Message msg) {
		owner.bannerPager.setCurrentItem(msg.what);
		super.handleMessage(msg);
	}
}
