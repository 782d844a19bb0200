/*
 * Handles a tap on a contact search row. Rows of type -10 act on item.name by their label: one
 * label inserts a new contact, another edits an existing one, and any other label does nothing.
 * All other row types open ContactDetailsActivity with the display name, phone, contact id and the
 * literal entrance value contact in a bundle.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garveren.R;
import com.garveren.mak_money.ContactDetailsActivity;

class ContactItemClickListener implements View.OnClickListener {

	final ContactSearchAdapter adapter;

	private final ContactItem item;

	ContactItemClickListener(ContactSearchAdapter adapter, ContactItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (item.type == -10) {
			// This works only while the labels come from the same string resources that
			// ContactSearchFilter uses when it creates these rows.
			if (item.getLabel().equals(
					adapter.context.getString(R.string.creater_cantact))) {
				AppUtils.insertContact(adapter.context, item.name);
			} else if (item.getLabel().equals(
					adapter.context.getString(R.string.add_cantact))) {
				AppUtils.editContact(adapter.context, item.name);
			}
		} else {
			// All types other than -10, including -11, take this path.
			Intent intent = new Intent(adapter.context,
					ContactDetailsActivity.class);

			Bundle bundle = new Bundle();
			bundle.putString("item_name", item.getDisplayName());
			bundle.putString("item_phone", item.getPhone());
			bundle.putString("entrance", "contact");
			bundle.putString("mContent_id", item.getContactId());

			intent.putExtras(bundle);

			adapter.context.startActivity(intent);
		}
	}

}
