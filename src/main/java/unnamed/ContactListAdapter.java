/*
 * Shows contacts in a filterable list, with a letter header above each contact whose index letter
 * differs from the one before. setItems replaces the whole list and redraws, and getFilter returns
 * a ContactFilter that calls setItems with its matches. getView reuses rows through
 * ContactViewHolder, compares each contact's indexLetter with the previous one in the current
 * items, and wires the entry area to a ContactClickListener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garveren.R;

import java.util.ArrayList;

@SuppressWarnings("rawtypes")
public class ContactListAdapter extends BaseAdapter implements Filterable {
	Context context;
	private LayoutInflater inflater;
	private boolean filtering = false;
	@SuppressWarnings("unchecked")
	private ArrayList items = new ArrayList();

	public ContactListAdapter(Context context) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Returns the live list, not a copy, so a caller's changes alter what the adapter shows,
	 * without a redraw.
	 */
	@SuppressWarnings("unchecked")
	public ArrayList getItems() {
		return this.items;
	}

	@SuppressWarnings({ "unchecked" })
	public void setItems(ArrayList newItems, boolean filtering) {
		this.filtering = filtering;

		// The same list object is kept and refilled, so a reference from getItems stays valid; if
		// newItems is that same list, clear empties it first and nothing is added back.
		this.items.clear();
		if (newItems.size() > 0) {
			this.items.addAll(newItems);
		}
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Filter getFilter() {
		// A new filter is made on each call, holding this adapter as the target for its results.
		return new ContactFilter(this);
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactViewHolder viewHolder;
		String currentLetter = null;
		String previousLetter = null;
		final ContactItem item = (ContactItem) getItem(position);

		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.contact_list_item,
					null);
			viewHolder = new ContactViewHolder(this);
			viewHolder.headLayout = (LinearLayout) convertView
					.findViewById(R.id.head_lauout);
			viewHolder.headText = (TextView) convertView
					.findViewById(R.id.head_text);

			viewHolder.enterLayout = (LinearLayout) convertView
					.findViewById(R.id.layout_enter);
			viewHolder.contactName = (TextView) convertView
					.findViewById(R.id.contact_name);
			viewHolder.moreSetLayout = (LinearLayout) convertView
					.findViewById(R.id.more_setl_layout);
			viewHolder.moreSetButton = (ImageButton) convertView
					.findViewById(R.id.more_set);

			convertView.setVerticalScrollBarEnabled(true);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ContactViewHolder) convertView.getTag();
		}
		viewHolder.contactName.setText(item.getDisplayName());

		// Position 0 has no previous contact and always gets its letter. The previous letter is
		// read from this adapter's items, so a filtered list gets its own headers.
		if ((position >= this.items.size())
				|| (position <= 0)) {
			if (position == 0) {
				currentLetter = item.indexLetter;
			}
		} else {
			currentLetter = item.indexLetter;
			previousLetter = ((ContactItem) this.items
					.get(position - 1)).indexLetter;
		}
		// the letter header is shown when the letter differs from the previous contact's
		if (!currentLetter.equals(previousLetter)) {
			// For letters A, A, B the headers show at positions 0 and 2 and are hidden at position
			// 1.
			viewHolder.headText.setTextSize(18);
			viewHolder.headText.setText(String.valueOf(currentLetter));
			viewHolder.headLayout.setVisibility(View.VISIBLE);
		} else {
			viewHolder.headLayout.setVisibility(View.GONE);
		}
		// A fresh listener per bind, so a recycled row opens its current contact.
		viewHolder.enterLayout
				.setOnClickListener(new ContactClickListener(this, item));
		return convertView;
	}
}
