/*
 * Shows call records as list rows, one row per group of cached call entries. loadRecords rebuilds
 * the records list from DefaultsState.cachedEntries and must run before notifyDataSetChanged so
 * the list sees new data. getView binds a recycled row through CallRecordViewHolder: name or
 * number, count badge, time, a type icon and colour, and click, dial and long-click listeners. The
 * item layout's tag holds the bound CallRecord, which showPopup reads back to open a
 * ContactPopupWindow for that record.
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

public class CallRecordAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	Context context;

	private ArrayList records;
	{
		records = new ArrayList();
	}

	public CallRecordAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Expects parent to carry a CallRecord tag, as getView sets on itemLayout, and shows the popup
	 * at the bottom centre of the window with no offset.
	 */
	final void showPopup(View parent) {
		CallRecord item = (CallRecord) parent.getTag();
		ContactPopupWindow popupWindow = new ContactPopupWindow(context, item);
		popupWindow.showAtLocation(parent,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Empty groups add nothing, so the record count can be lower than the number of groups.
	 */
	public void loadRecords() {
		records.clear();

		int p = 0;
		int q = 0;
		// keep the first record of each group, tagged with the group size
		for (p = 0; p < DefaultsState.cachedEntries.size(); p++) {

			int size = DefaultsState.cachedEntries.get(p).size();
			if (size > 0) {
				// Writes the group size into the cached entry itself, so the count badge in
				// getView reads it from the same shared object.
				DefaultsState.cachedEntries.get(p)
						.get(q).count = size;
				records.add(DefaultsState.cachedEntries
						.get(p).get(q));
			}
		}

	}

	public int getRecordCount() {
		return records.size();
	}

	@Override
	public int getCount() {
		// Caps the visible rows at CallRecordFragment.pageSize; for example, 40 records with a
		// page size of 20 show 20 rows, and 5 records show 5.
		return (CallRecordFragment.pageSize > records.size()) ? records.size()
				: CallRecordFragment.pageSize;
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

		CallRecord item = (CallRecord) getItem(position);

		CallRecordViewHolder viewHolder = null;

		// A fresh row inflates the layout and looks up its views once, then stores the holder in
		// the tag so later recycled binds skip findViewById.
		if (convertView == null) {
			viewHolder = new CallRecordViewHolder(this);
			convertView = inflater.inflate(R.layout.item_record, null);
			viewHolder.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.item_layout);
			viewHolder.switchedIcon = (ImageView) convertView
					.findViewById(R.id.switched_icon);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.phone_name);
			viewHolder.phoneText = (TextView) convertView
					.findViewById(R.id.phone);
			viewHolder.callCountText = (TextView) convertView
					.findViewById(R.id.call_number);
			viewHolder.timeText = (TextView) convertView
					.findViewById(R.id.date_itme);
			viewHolder.dialLayout = (LinearLayout) convertView
					.findViewById(R.id.call_dial);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CallRecordViewHolder) convertView
					.getTag();
		}

		// A phone longer than 3 characters counts as a real number. Shorter or null values show the
		// unknown-number string, and a recycled row's click listener is removed in that case.
		if (item.userPhone != null && item.userPhone.length() > 3) {

			if (item.userName != null && item.userName.length() > 0) {
				viewHolder.nameText.setText(item.userName);

			} else {
				viewHolder.nameText.setText(item.userPhone);
			}

			viewHolder.itemLayout.setOnClickListener(new CallRecordDetailClickListener(
					context, item));
		} else {
			viewHolder.nameText.setText(context
					.getString(R.string.weizhi_phone));
			viewHolder.itemLayout.setOnClickListener(null);
		}
		viewHolder.nameText.setVisibility(View.VISIBLE);
		viewHolder.phoneText
				.setText((item.userPhone == null || item.userPhone.length() <= 3) ? "" : item.userPhone);
		viewHolder.phoneText
				.setVisibility((item.userPhone == null || item.userPhone.length() <= 3) ? View.INVISIBLE
						: View.VISIBLE);
		// item.time must hold a decimal millisecond value, because Long.parseLong throws on null
		// or non-numeric text.
		viewHolder.timeText
				.setText(DateUtils.formatTimestamp(Long.parseLong(item.time)));

		// The count shows only for groups of two or more; for example, a count of 3 reads "(3)". A
		// count of 1 hides the view with GONE so it takes no space.
		if (item.count > 1) {
			viewHolder.callCountText
					.setText("(" + item.count + ")");
			viewHolder.callCountText.setVisibility(View.VISIBLE);
		} else {
			viewHolder.callCountText.setVisibility(View.GONE);
		}

		// A callType of 2 picks between the missed drawable in red, when accept is below 1, and
		// the noincall drawable in blue. Every other callType gets tocall in grey.
		if (item.callType == 2) {
			if (item.accept < 1) {
				viewHolder.switchedIcon
						.setBackgroundDrawable(context.getResources()
								.getDrawable(R.drawable.missed));
				viewHolder.nameText
						.setTextColor(viewHolder.nameText
								.getResources().getColor(
										R.color.phone_color_red));
			} else {
				viewHolder.switchedIcon
						.setBackgroundDrawable(context.getResources()
								.getDrawable(R.drawable.noincall));
				viewHolder.nameText
						.setTextColor(viewHolder.nameText
								.getResources().getColor(
										R.color.phone_color_blue));
			}
		} else {
			viewHolder.switchedIcon
					.setBackgroundDrawable(context.getResources().getDrawable(
							R.drawable.tocall));
			viewHolder.nameText
					.setTextColor(viewHolder.nameText
							.getResources()
							.getColor(R.color.phone_color_gray));
		}

		AppLogger.log("item.accept-->" + item.accept + ", item.call_type-->"
				+ item.callType + " ,item.duration-->" + item.duration
				+ " ,item.size ->" + item.count + ", item.phone-->" + item.userPhone);

		// Listeners are set again on every bind, so a recycled row never keeps the previous
		// record's dial or long-click target.
		viewHolder.dialLayout
				.setOnClickListener(new CallRecordDialClickListener(
						context, item));
		viewHolder.itemLayout.setTag(item);
		viewHolder.itemLayout
				.setOnLongClickListener(new CallRecordLongClickListener(
						CallRecordAdapter.this));

		return convertView;
	}
}
