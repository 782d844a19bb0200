package unnamed;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Every override is empty, so these callbacks have no effect.
 */
class NearCommodityImageListener extends jq {
	NearCommodityImageListener(NearCommodityAdapter parent) {
		this.owner = parent;
	}

	final NearCommodityAdapter owner;

	@Override
	public void a(String arg0, View arg1) {
	}

	@Override
	public void a(String arg0, View arg1, Bitmap arg2) {
	}

	@Override
	public void a(String arg0, View arg1, id arg2) {
	}
}
