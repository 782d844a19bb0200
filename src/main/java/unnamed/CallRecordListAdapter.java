/*
 * Lists call records, one row per group of entries, each row with its number, time, count,
 * call-type icon, dial button and tap and long-press actions. loadRecords rebuilds the list from
 * DefaultsState.pendingEntries but does not redraw, so notifyDataSetChanged must follow it.
 * getView reuses rows through CallRecordViewHolder and rebinds every field and listener on each
 * call.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garveren.AppLogger;
import com.garveren.R;
import com.garveren.defaults.DefaultsState;
import com.garveren.view.ContactPopupWindow;

import java.util.ArrayList;

public class CallRecordListAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater inflater;
	@SuppressWarnings("unchecked")
	private ArrayList records = new ArrayList();

	public CallRecordListAdapter(Context context) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * The record comes from the tag that getView sets on itemLayout; the popup is shown at the
	 * bottom centre with no offset.
	 */
	final void showRecordMenu(View view) {
		CallRecord record = (CallRecord) view.getTag();
		new ContactPopupWindow(this.context, record).showAtLocation(view,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	public void loadRecords() {
		this.records.clear();
		// Each non-empty group adds only its first entry, whose count is overwritten with the
		// group size, so three entries become one row with count 3; empty groups add nothing.
		for (int index = 0; index < DefaultsState.pendingEntries.size(); index++) {
			int size = DefaultsState.pendingEntries.get(index).size();
			if (size > 0) {
				DefaultsState.pendingEntries.get(index).get(0).count = size;
				this.records.add(DefaultsState.pendingEntries.get(index).get(0));
			}
		}
	}

	@Override
	public int getCount() {
		return this.records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CallRecordViewHolder viewHolder;
		final CallRecord item = (CallRecord) getItem(position);

		// A new row is inflated and its views looked up once; recycled rows reuse the holder
		// stored in the tag.
		if (convertView == null) {
			viewHolder = new CallRecordViewHolder(this);
			convertView = this.inflater.inflate(
					R.layout.item_contacts_record, null);
			viewHolder.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.item_layout);
			viewHolder.switchedIcon = (ImageView) convertView
					.findViewById(R.id.switched_icon);
			viewHolder.timeText = (TextView) convertView
					.findViewById(R.id.phone_time);
			viewHolder.phoneText = (TextView) convertView
					.findViewById(R.id.phone);
			viewHolder.callCountText = (TextView) convertView
					.findViewById(R.id.call_number);
			viewHolder.dialLayout = (LinearLayout) convertView
					.findViewById(R.id.call_dial);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CallRecordViewHolder) convertView.getTag();
		}
		// Numbers of three characters or fewer are blanked; INVISIBLE keeps the row's space.
		viewHolder.phoneText.setText(item.userPhone.length() > 3 ? item.userPhone : "");
		viewHolder.phoneText.setVisibility(item.userPhone.length() > 3 ? View.VISIBLE
				: View.INVISIBLE);
		viewHolder.timeText.setText(DateUtils.formatRecentTime(item.time));
		// A count of one or less hides the counter entirely, so count 3 shows (3) and count 1
		// shows nothing.
		if (item.count > 1) {
			viewHolder.callCountText.setText("(" + item.count + ")");
			viewHolder.callCountText.setVisibility(View.VISIBLE);
		} else {
			viewHolder.callCountText.setVisibility(View.GONE);
		}
		// callType 2 with accept below 1 shows the missed icon, callType 2 otherwise shows
		// noincall, and any other callType shows tocall.
		if (item.callType == 2) {
			if (item.accept < 1) {
				viewHolder.switchedIcon.setBackgroundDrawable(this.context
						.getResources().getDrawable(R.drawable.missed));
			} else {
				viewHolder.switchedIcon.setBackgroundDrawable(this.context
						.getResources().getDrawable(R.drawable.noincall));
			}
		} else {
			viewHolder.switchedIcon.setBackgroundDrawable(this.context
					.getResources().getDrawable(R.drawable.tocall));
		}
		AppLogger.log("item.accept-->" + item.accept + ", item.call_type-->"
				+ item.callType + " ,item.duration-->" + item.duration
				+ " ,item.size ->" + item.count + ", item.phone-->"
				+ item.userPhone);
		// New listeners are made on every bind, so a recycled row acts on its current record, not
		// the one it showed before.
		viewHolder.dialLayout
				.setOnClickListener(new CallRecordDialClickListener(context, item));
		// The tag is read back by showRecordMenu when a long press fires.
		viewHolder.itemLayout.setTag(item);
		viewHolder.itemLayout
				.setOnClickListener(new CallRecordDetailClickListener(context,
						item));
		viewHolder.itemLayout
				.setOnLongClickListener(new CallRecordLongClickListener(this));

		return convertView;
	}
}
