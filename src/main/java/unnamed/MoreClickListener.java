/*
 * On tap, logs the store fragment's tag and starts More_Activity with that tag as the tag extra,
 * read at click time so later changes to tag are picked up.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.garveren.AppLogger;
import com.garveren.activity.More_Activity;

class MoreClickListener implements View.OnClickListener {
	MoreClickListener(StoreFragment parent) {
		this.owner = parent;
	}

	final StoreFragment owner;

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.getActivity(), More_Activity.class);
		intent.putExtra("tag", owner.tag);
		AppLogger.log("more_tag=" + owner.tag);
		owner.startActivity(intent);
	}
}
