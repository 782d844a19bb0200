package unnamed;

import android.content.Intent;
import android.view.View;

import com.garveren.mak_money.ContactDetailsActivity;

class CallRecordDetailClickListener implements View.OnClickListener {
	CallRecordDetailClickListener(CallRecordListAdapter parent, CallRecord item) {
		this.owner = parent;
		this.record = item;
	}

	final CallRecordListAdapter owner;
	private final CallRecord record;

	@Override
	public void onClick(View v) {
		Intent promintent_shop = new Intent(owner.context, ContactDetailsActivity.class);
		// The whole record travels under "item_layout"; putExtra needs CallRecord to be
		// Serializable or Parcelable.
		promintent_shop.putExtra("item_layout", this.record);
		owner.context.startActivity(promintent_shop);
	}
}
