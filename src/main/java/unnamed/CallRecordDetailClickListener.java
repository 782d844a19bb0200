package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garveren.mak_money.ContactDetailsActivity;

class CallRecordDetailClickListener implements View.OnClickListener {
	CallRecordDetailClickListener(Context context, CallRecord item) {
		this.context = context;
		this.record = item;
	}

	final Context context;
	private final CallRecord record;

	@Override
	public void onClick(View v) {
		Intent promintent_shop = new Intent(context, ContactDetailsActivity.class);
		// Entrance "record": the details page looks the contact up by the number.
		promintent_shop.putExtra("item_name", this.record.userName);
		promintent_shop.putExtra("item_phone", this.record.userPhone);
		promintent_shop.putExtra("entrance", "record");
		context.startActivity(promintent_shop);
	}
}
