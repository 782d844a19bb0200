/*
 * A bare field holder for one search row's two container layouts and two text views, with a back
 * reference to the adapter that fills them.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the views of one contact search row. It is stored as the row's tag and filled once, when
 * the row is inflated.
 */
class ContactSearchViewHolder {

	final ContactSearchAdapter adapter;

	LinearLayout layoutInfo = null;
	LinearLayout layoutEnterDetail = null;

	TextView title = null;
	TextView content = null;

	ContactSearchViewHolder(ContactSearchAdapter adapter) {
		this.adapter = adapter;
	}

}
