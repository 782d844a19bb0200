package unnamed;

import android.view.View;

class CallRecordLongClickListener implements View.OnLongClickListener {
	CallRecordLongClickListener(CallRecordListAdapter parent) {
		this.owner = parent;
	}

	CallRecordLongClickListener(CallRecordAdapter parent) {
		this.recordOwner = parent;
	}

	CallRecordListAdapter owner;
	CallRecordAdapter recordOwner;

	@Override
	public boolean onLongClick(View v) {
		if (owner != null) {
			owner.showRecordMenu(v);
		} else {
			recordOwner.showPopup(v);
		}
		// Returning false leaves the event unconsumed, so the row's click listener can still fire
		// on release.
		return false;
	}
}
