/*
 * Opens the contact details screen for one call record when its row is tapped, passing the
 * record's name and number as extras and starting the screen from the context given at
 * construction.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garveren.mak_money.ContactDetailsActivity;

class CallRecordDetailClickListener implements View.OnClickListener {
	/**
	 * The record is captured when the row is bound, so a tap reports the record that row showed at
	 * that time.
	 */
	CallRecordDetailClickListener(Context context, CallRecord item) {
		this.context = context;
		this.record = item;
	}

	final Context context;
	private final CallRecord record;

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, ContactDetailsActivity.class);
		// Entrance "record": the details page looks the contact up by the number.
		intent.putExtra("item_name", this.record.userName);
		intent.putExtra("item_phone", this.record.userPhone);
		intent.putExtra("entrance", "record");
		context.startActivity(intent);
	}
}
