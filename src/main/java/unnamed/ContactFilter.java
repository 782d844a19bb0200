/*
 * Filters contacts for the contact adapter: performFiltering runs ContactLoader.filterContacts
 * over ContactsManager.contactsCopy with the typed text, off the UI thread, and publishResults, on
 * the UI thread, hands the matches to setItems with the filtering flag set.
 */
package unnamed;

import android.widget.Filter;

import java.util.ArrayList;

class ContactFilter extends Filter {

	ContactFilter(ContactListAdapter parent) {
		this.owner = parent;
	}

	final ContactListAdapter owner;
	@Override
	@SuppressWarnings("unchecked")
	protected Filter.FilterResults performFiltering(CharSequence constraint) {
		FilterResults results = new FilterResults();
		ArrayList filtered = ContactLoader.filterContacts(
				ContactsManager.contactsCopy, constraint.toString());
		results.count = filtered.size();
		results.values = filtered;
		return results;
	}
	@SuppressWarnings("unchecked")
	@Override
	protected void publishResults(CharSequence constraint,
			Filter.FilterResults results) {
		ArrayList filtered = (ArrayList) results.values;
		owner.setItems(filtered, true);
	}
}
