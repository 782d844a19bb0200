/*
 * Opens Shop_Activity for one shop on tap, passing the id and name fixed at construction as the
 * shop_id and shop_name extras, so each shop view keeps its own values; the id is logged first.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.garveren.AppLogger;
import com.garveren.activity.Shop_Activity;

class ShopClickListener implements View.OnClickListener {
	ShopClickListener(StoreFragment parent, String shopId, String shopName) {
		this.owner = parent;
		this.shopId = shopId;
		this.shopName = shopName;
	}

	final StoreFragment owner;
	private final String shopId;
	private final String shopName;

	@Override
	public void onClick(View v) {
		Intent shopIntent = new Intent(owner.getActivity(), Shop_Activity.class);
		shopIntent.putExtra("shop_id", shopId);
		shopIntent.putExtra("shop_name", shopName);

		AppLogger.log("shopid74223696-->>" + shopId);
		owner.startActivity(shopIntent);
	}
}
