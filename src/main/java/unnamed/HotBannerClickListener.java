/*
 * On tap, starts HotActivity with the store fragment's hotTag as the tag extra, read at click time
 * rather than at construction.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.garveren.activity.HotActivity;

class HotBannerClickListener implements View.OnClickListener {
	HotBannerClickListener(StoreFragment parent) {
		this.owner = parent;
	}

	final StoreFragment owner;

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.getActivity(),
				HotActivity.class);
		intent.putExtra("tag", owner.hotTag);
		owner.startActivity(intent);
	}
}
