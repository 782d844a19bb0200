/*
 * When the dial area of a call-record row is tapped, logs the record's number and places a call to
 * it through CallHelper.dialNumber.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.garveren.AppLogger;

class CallRecordDialClickListener implements View.OnClickListener {
	CallRecordDialClickListener(Context context, CallRecord item) {
		this.context = context;
		this.record = item;
	}

	final Context context;
	private final CallRecord record;

	@Override
	public void onClick(View v) {
		AppLogger.log("拨号" + record.userPhone);
		CallHelper.dialNumber(context, record.userPhone);
	}
}
