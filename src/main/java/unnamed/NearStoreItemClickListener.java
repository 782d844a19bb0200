/*
 * On a tap in the nearby list, logs the goods id at the tapped position in the store fragment's
 * nearGoodsIds and passes it to Near_Store_Activity as near_goodsid. The cast to Serializable
 * selects that putExtra overload, so the id must be Serializable or the cast throws.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garveren.AppLogger;
import com.garveren.activity.Near_Store_Activity;

import java.io.Serializable;

class NearStoreItemClickListener implements AdapterView.OnItemClickListener {
	NearStoreItemClickListener(StoreFragment parent) {
		this.owner = parent;
	}

	final StoreFragment owner;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AppLogger.log("near_tag4132-->>"
				+ owner.nearGoodsIds.get(position));
		Intent nearstoreintent = new Intent(owner.getActivity(),
				Near_Store_Activity.class);
		nearstoreintent.putExtra("near_goodsid",
				(Serializable) owner.nearGoodsIds.get(position));
		owner.startActivity(nearstoreintent);
	}
}
