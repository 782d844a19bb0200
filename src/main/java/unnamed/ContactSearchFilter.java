/*
 * Runs dial-pad searches away from Filter's worker thread. performFiltering, which Filter calls on
 * that worker thread, only stores the keyword and posts refreshTask to the handler. filterContacts
 * builds rows in the adapter's filteredItems through ContactLoader and sorts them by type, then
 * within each type. When nothing matched it adds two action rows, then hands the list to the
 * adapter. keyword and refreshTask are touched from the worker thread.
 */
package unnamed;

import android.os.Handler;
import android.widget.Filter;

import com.garveren.R;

/**
 * Filter that hands the real search to a Handler instead of returning results. performFiltering
 * always returns null and publishResults has no body.
 */
class ContactSearchFilter extends Filter {

	/**
	 * Owner of the lists and the context that this filter reads and writes.
	 */
	final ContactSearchAdapter adapter;

	/**
	 * The Handler is bound to the looper of the thread that creates this filter, which is the
	 * thread that called getFilter.
	 */
	protected Handler handler = new Handler();

	/**
	 * Written on Filter's worker thread and holds the latest constraint.
	 */
	protected String keyword = "";

	/**
	 * Created on the first performFiltering call and then reused.
	 */
	private FilterRunnable refreshTask;

	ContactSearchFilter(ContactSearchAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * The lists are cleared only when the selected position is 0. For any other position their old
	 * contents are still present when loadFiltered runs.
	 */
	protected void filterContacts(String query) {
		// At position 0 loadFiltered scans the whole contact list, so the earlier rows and the set
		// of matched contacts are dropped first.
		if (adapter.getSelectedPosition() == 0) {
			adapter.filteredItems.clear();
			adapter.filterBuffer.clear();
		}

		// Starts at the selected position and skips contacts already in filterBuffer, so each
		// contact yields at most one row.
		ContactLoader.loadFiltered(adapter.getSelectedPosition(),
				adapter.filteredItems, ContactsManager.contactsCopy, query,
				adapter.filterBuffer);

		// Bubble sort by ascending type. It swaps only when one type is strictly greater, so rows
		// of equal type keep their order. Example: types 3, -10, 1 become -10, 1, 3.
		for (int a = 0; a < adapter.filteredItems.size(); a++) {
			for (int b = 0; b < adapter.filteredItems.size() - a - 1; b++) {
				if (((ContactItem) adapter.filteredItems.get(b)).type > (((ContactItem) adapter.filteredItems
						.get(b + 1)).type)) {

					ContactItem temp = ((ContactItem) adapter.filteredItems
							.get(b + 1));
					adapter.filteredItems.set(b + 1,
							((ContactItem) adapter.filteredItems.get(b)));
					adapter.filteredItems.set(b, temp);

				}
			}
		}

		// Orders rows within runs of equal type: types 1 and 2 by sortKey, type 3 by sortName
		// ignoring case. Only adjacent rows of the same type are swapped, so the type order from
		// the first pass is kept.
		for (int a = 0; a < adapter.filteredItems.size(); a++) {
			// Example: two adjacent type 1 rows with sortKey 2 then 0 swap, so the match nearer
			// the start of the pinyin comes first.
			for (int b = 0; b < adapter.filteredItems.size() - a - 1; b++) {
				if (((ContactItem) adapter.filteredItems.get(b)).type == 1
						&& ((ContactItem) adapter.filteredItems.get(b + 1)).type == 1) {
					if (((ContactItem) adapter.filteredItems.get(b)).sortKey > ((ContactItem) adapter.filteredItems
							.get(b + 1)).sortKey) {
						ContactItem temp = ((ContactItem) adapter.filteredItems
								.get(b + 1));
						adapter.filteredItems.set(b + 1,
								((ContactItem) adapter.filteredItems.get(b)));
						adapter.filteredItems.set(b, temp);
					}
				}
				if (((ContactItem) adapter.filteredItems.get(b)).type == 2
						&& ((ContactItem) adapter.filteredItems.get(b + 1)).type == 2) {
					if (((ContactItem) adapter.filteredItems.get(b)).sortKey > (((ContactItem) adapter.filteredItems
							.get(b + 1)).sortKey)) {
						ContactItem temp = ((ContactItem) adapter.filteredItems
								.get(b + 1));
						adapter.filteredItems.set(b + 1,
								((ContactItem) adapter.filteredItems.get(b)));
						adapter.filteredItems.set(b, temp);
					}
				}

				// Type 3 rows from loadFiltered always have a non-null sortName, since it stores
				// "" when pinyin is null.
				if (((ContactItem) adapter.filteredItems.get(b)).type == 3
						&& ((ContactItem) adapter.filteredItems.get(b + 1)).type == 3) {
					if (((ContactItem) adapter.filteredItems.get(b)).sortName
							.compareToIgnoreCase(((ContactItem) adapter.filteredItems
									.get(b + 1)).sortName) > 0) {
						ContactItem temp = ((ContactItem) adapter.filteredItems
								.get(b + 1));
						adapter.filteredItems.set(b + 1,
								((ContactItem) adapter.filteredItems.get(b)));
						adapter.filteredItems.set(b, temp);
					}
				}
			}
		}

		// With no matches, two -10 action rows are added (create contact and add to contact). Each
		// carries the query as its name, for ContactItemClickListener to use.
		if (adapter.filteredItems.size() <= 0) {
			ContactItem headItem = new ContactItem();
			headItem.setLabel(adapter.context
					.getString(R.string.creater_cantact));
			headItem.type = -10;
			headItem.name = query;
			adapter.filteredItems.add(headItem);

			headItem = new ContactItem();
			headItem.setLabel(adapter.context.getString(R.string.add_cantact));
			headItem.type = -10;
			headItem.name = query;
			adapter.filteredItems.add(headItem);
		}

		// setContacts copies the rows, so clearing filteredItems later does not empty the shown
		// list.
		adapter.setContacts(adapter.filteredItems);
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		// One runnable is reused so removeCallbacks can cancel a run that is still pending.
		if (refreshTask == null) {
			refreshTask = new FilterRunnable(ContactSearchFilter.this);
		}

		// The constraint must not be null.
		keyword = constraint.toString();
		// Removing before posting merges quick successive calls into one run that uses the latest
		// keyword.
		handler.removeCallbacks(refreshTask);
		// post queues refreshTask on the handler's looper and returns at once, so the runnable
		// runs on that looper's thread, not on Filter's worker thread.
		handler.post(refreshTask);
		// Returning null passes no results on to publishResults.
		return null;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
	}

}
