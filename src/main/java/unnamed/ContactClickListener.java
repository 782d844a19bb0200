/*
 * Opens the contact details screen when a contact's entry area is tapped, passing its name,
 * number, contact id and the entrance value contact in a bundle, started from the adapter's
 * context.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garveren.mak_money.ContactDetailsActivity;

class ContactClickListener implements View.OnClickListener {
	ContactClickListener(ContactListAdapter parent, ContactItem item) {
		this.owner = parent;
		this.item = item;
	}

	final ContactListAdapter owner;
	private final ContactItem item;

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.context, ContactDetailsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("item_name", item.getName());
		bundle.putString("item_phone", item.getPhone());
		bundle.putString("entrance", "contact");
		bundle.putString("mContent_id", item.getContactId());
		intent.putExtras(bundle);
		owner.context.startActivity(intent);
	}
}
