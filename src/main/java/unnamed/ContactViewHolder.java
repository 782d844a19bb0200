/*
 * Holds the header and entry views of one contact row so getView can reuse them, along with the
 * adapter that created it.
 */
package unnamed;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

class ContactViewHolder {
	public LinearLayout headLayout;
	public TextView headText;

	public LinearLayout enterLayout;
	public TextView contactName;
	public LinearLayout moreSetLayout;
	public ImageButton moreSetButton;

	ContactViewHolder(ContactListAdapter parent) {
		this.owner = parent;
	}

	final ContactListAdapter owner;

}
