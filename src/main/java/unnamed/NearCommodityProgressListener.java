package unnamed;

import android.view.View;

/**
 * Its only callback is empty, so it has no effect.
 */
class NearCommodityProgressListener implements jp {
	NearCommodityProgressListener(NearCommodityAdapter parent) {
		this.owner = parent;
	}

	final NearCommodityAdapter owner;

	@Override
	public void a(String arg0, View arg1, int arg2, int arg3) {
	}
}
