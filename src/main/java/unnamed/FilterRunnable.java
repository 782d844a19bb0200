/*
 * Drops the adapter's pendingItem from the shown contacts, then runs the filter again on the
 * filter's current keyword.
 */
package unnamed;

class FilterRunnable implements Runnable {
	final ContactSearchFilter filter;

	FilterRunnable(ContactSearchFilter filter) {
		this.filter = filter;
	}

	@Override
	public void run() {
		filter.adapter.contacts.remove(filter.adapter.pendingItem);
		filter.filterContacts(filter.keyword);
	}

}
