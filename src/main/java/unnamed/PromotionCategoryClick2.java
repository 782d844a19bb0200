/*
 * On tap, starts Promotion_Activity with the third entry of the store fragment's sellCateIds as
 * cateid and logs it; the list, read at click time, must hold at least three entries.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.garveren.AppLogger;
import com.garveren.activity.Promotion_Activity;

import java.io.Serializable;

class PromotionCategoryClick2 implements View.OnClickListener {
	PromotionCategoryClick2(StoreFragment parent) {
		this.owner = parent;
	}

	final StoreFragment owner;

	@Override
	public void onClick(View v) {
		Intent promintent = new Intent(owner.getActivity(),
				Promotion_Activity.class);
		promintent.putExtra("cateid", (Serializable) owner.sellCateIds.get(2));
		AppLogger.log("cateid8585-->>" + owner.sellCateIds.get(2));
		owner.startActivity(promintent);
	}
}
