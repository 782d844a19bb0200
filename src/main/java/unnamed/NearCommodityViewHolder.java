/*
 * Holds the picture, name and price views of one nearby-goods row for reuse.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class NearCommodityViewHolder {
	NearCommodityViewHolder(NearCommodityAdapter parent) {
		this.owner = parent;
	}

	final NearCommodityAdapter owner;

	ImageView image;
	TextView nameText;
	TextView priceText;
}
