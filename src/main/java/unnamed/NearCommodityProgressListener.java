/*
 * Receives download progress for a nearby-goods picture; onProgressUpdate has an empty body, so
 * progress reports are ignored.
 */
package unnamed;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

class NearCommodityProgressListener implements ImageLoadingProgressListener {
	NearCommodityProgressListener(NearCommodityAdapter parent) {
		this.owner = parent;
	}

	final NearCommodityAdapter owner;

	@Override
	public void onProgressUpdate(String imageUri, View view, int current, int total) {
	}
}
