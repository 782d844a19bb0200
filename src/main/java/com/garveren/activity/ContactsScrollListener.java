/*
 * Sends message code 1 to the activity's handler on every scroll-state change. The per-frame
 * onScroll callbacks are left empty.
 */
package com.garveren.activity;

import android.widget.AbsListView;

class ContactsScrollListener implements AbsListView.OnScrollListener {
	final ContactsActivity activity;
	
	ContactsScrollListener(ContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		activity.handler.sendEmptyMessage(1);
	}
}
