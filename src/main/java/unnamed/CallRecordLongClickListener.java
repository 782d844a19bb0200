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
		// Consumed, so the row's click listener does not also fire on release.
		return true;
	}
}
