/*
 * Holds the views of one call-record row so getView can rebind them without searching the layout
 * again, plus the adapter that made it.
 */
package unnamed;

import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class CallRecordViewHolder {
	public LinearLayout itemLayout;
	public ImageView switchedIcon;
	public TextView nameText;
	public TextView phoneText;
	public TextView callCountText;
	public TextView timeText;
	public LinearLayout dialLayout;

	CallRecordViewHolder(BaseAdapter parent) {
		this.owner = parent;
	}

	final BaseAdapter owner;
}
