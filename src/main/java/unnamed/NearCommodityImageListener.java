/*
 * Receives loading events for one nearby-goods picture; the start, complete and failed callbacks
 * are overridden with empty bodies, so each event is ignored and the view shows whatever the image
 * loader sets.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class NearCommodityImageListener extends SimpleImageLoadingListener {
	NearCommodityImageListener(NearCommodityAdapter parent) {
		this.owner = parent;
	}

	final NearCommodityAdapter owner;

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}
}
