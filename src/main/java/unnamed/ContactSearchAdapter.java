/*
 * Backs the contact search list and hands out a ContactSearchFilter that works on the adapter's
 * own lists. The filter fills filteredItems and filterBuffer and then copies results in through
 * setContacts, which replaces contacts and notifies the list. getView draws each ContactItem
 * according to its type and gives it fresh click listeners.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garveren.R;

import java.util.ArrayList;

public class ContactSearchAdapter extends BaseAdapter implements Filterable {

	private LayoutInflater inflater = null;

	Context context = null;

	private int mode = 0;

	private Handler handler;

	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	private int selectedPosition = 0;

	/**
	 * Backing list for getCount and getItem. filteredItems and filterBuffer are working lists that
	 * ContactSearchFilter fills and then copies in through setContacts.
	 */
	ArrayList contacts = new ArrayList();

	/**
	 * FilterRunnable removes this object from contacts before it runs the filter again.
	 */
	ContactItem pendingItem = new ContactItem();

	ArrayList filteredItems = new ArrayList();

	ArrayList filterBuffer = new ArrayList();

	public ContactSearchAdapter(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;

		inflater = LayoutInflater.from(context);
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	/**
	 * Copies rather than keeps the passed list, so the caller can clear and refill its own list
	 * afterwards. A null or empty argument leaves contacts empty.
	 */
	public void setContacts(ArrayList contacts) {
		this.contacts.clear();
		if (contacts != null && contacts.size() > 0)
			this.contacts.addAll(contacts);

		super.notifyDataSetChanged();
	}

	public int getCount() {
		return contacts.size();
	}

	@Override
	public Filter getFilter() {

		// Each call builds a new filter, so any state the filter holds is not shared between
		// calls.
		return new ContactSearchFilter(ContactSearchAdapter.this);
	}

	public Object getItem(int position) {
		return contacts.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ContactItem item = (ContactItem) getItem(position);

		ContactSearchViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ContactSearchViewHolder(this);
			convertView = inflater.inflate(R.layout.list_items_contact_search,
					null);

			viewHolder.layoutInfo = (LinearLayout) convertView
					.findViewById(R.id.layout_information);
			viewHolder.layoutEnterDetail = (LinearLayout) convertView
					.findViewById(R.id.layout_enter_detail);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.prog_list_title);
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.prog_list_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ContactSearchViewHolder) convertView.getTag();
		}

		// Type -10 shows only the label as a title. Types 0 to 3 show the display name and a
		// highlighted match, each built from different fields. Type -11 hides the whole row. Any
		// other type has no branch and keeps whatever visibility the recycled row had.
		switch (item.type) {
		case -10:
			viewHolder.title.setVisibility(View.VISIBLE);
			viewHolder.title.setText(item.getLabel());
			viewHolder.content.setVisibility(View.GONE);
			viewHolder.layoutEnterDetail.setVisibility(View.GONE);

			break;

		case 0:
		case 1:
			viewHolder.title.setVisibility(View.VISIBLE);
			viewHolder.title.setText(item.getDisplayName());
			// Types 0 and 1 pass detailC, detailB, name and detailA, while type 2 passes detailB
			// and detailC and type 3 passes the phone. The order of these arguments therefore
			// changes per type.
			viewHolder.content
					.setText(AppUtils.highlightMatch(item.detailC, item.detailB,
							item.name, item.detailA, item.type));
			viewHolder.content.setVisibility(View.VISIBLE);
			viewHolder.layoutEnterDetail.setVisibility(View.VISIBLE);
			break;
		case 2:
			viewHolder.title.setVisibility(View.VISIBLE);
			viewHolder.title.setText(item.getDisplayName());
			viewHolder.content.setText(AppUtils.highlightMatch(
					item.detailB, null, item.name, item.detailC, item.type));
			viewHolder.content.setVisibility(View.VISIBLE);
			viewHolder.layoutEnterDetail.setVisibility(View.VISIBLE);
			break;
		case 3:
			viewHolder.title.setVisibility(View.VISIBLE);
			viewHolder.title.setText(item.getDisplayName());
			viewHolder.content
					.setText(AppUtils.highlightMatch(item.getPhone(), null,
							item.name, null, item.type));
			viewHolder.content.setVisibility(View.VISIBLE);
			viewHolder.layoutEnterDetail.setVisibility(View.VISIBLE);
			break;
		case -11:
			viewHolder.title.setVisibility(View.GONE);
			viewHolder.content.setVisibility(View.GONE);
			viewHolder.layoutEnterDetail.setVisibility(View.GONE);
			break;
		}

		// New listeners on every bind keep a recycled row pointed at its current item.
		viewHolder.layoutInfo
				.setOnClickListener(new ContactItemClickListener(this, item));
		viewHolder.layoutEnterDetail
				.setOnClickListener(new ContactDetailClickListener(this));
		return convertView;
	}
}
