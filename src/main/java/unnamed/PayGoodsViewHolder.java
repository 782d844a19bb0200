/*
 * Caches a payment goods row's views so PayGoodsAdapter can rebind a recycled row without looking
 * them up again.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;

class PayGoodsViewHolder {

	final PayGoodsAdapter adapter;

	public LinearLayout layoutEnter;

	public LinearLayout itemIdLayout;

	public TextView goodsName;

	public TextView goods;

	PayGoodsViewHolder(PayGoodsAdapter adapter) {
		this.adapter = adapter;
	}

}
