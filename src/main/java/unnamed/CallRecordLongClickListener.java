package unnamed;

import android.view.View;

class CallRecordLongClickListener implements View.OnLongClickListener {
	CallRecordLongClickListener(CallRecordListAdapter parent) {
		this.owner = parent;
	}

	final CallRecordListAdapter owner;

	@Override
	public boolean onLongClick(View v) {
		owner.showRecordMenu(v);
		// Returning false leaves the event unconsumed, so the row's click listener can still fire
		// on release.
		return false;
	}
}
