package unnamed;

import android.view.View;

import com.garveren.AppLogger;

class CallRecordDialClickListener implements View.OnClickListener {
	CallRecordDialClickListener(CallRecordListAdapter parent, CallRecord item) {
		this.owner = parent;
		this.record = item;
	}

	final CallRecordListAdapter owner;
	private final CallRecord record;

	@Override
	public void onClick(View v) {
		AppLogger.log("拨号" + record.phone);
		// Uses the record captured at bind time, so a recycled row dials the number last bound to
		// it.
		CallHelper.dialNumber(owner.context, record.phone);
	}
}
