/*
 * Passes one goods item and the adapter's context to RechargeHelper.openRechargePage when its row
 * is tapped.
 */
package unnamed;

import android.view.View;

class PayGoodsClickListener implements View.OnClickListener {

	final PayGoodsAdapter adapter;

	private final UpdateInfo item;

	PayGoodsClickListener(PayGoodsAdapter adapter, UpdateInfo item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		RechargeHelper.openRechargePage(adapter.context, item);

	}

}
