/*
 * Builds batched ContentProviderOperation inserts for one contact in the contacts provider. The
 * three-argument constructor queues a raw contact insert and remembers its position in the
 * BatchWriter. Each add method fills the shared values map, and commit turns that map into a data
 * row insert that back-references the raw contact. Every insert URI carries the sync adapter flag,
 * and the add methods return this so calls can chain.
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.text.TextUtils;

public class ContactBuilder
{
	/**
	 * Position of this contact's raw contact insert within the BatchWriter. Data rows use it to
	 * pick up the new raw contact id when the batch is applied.
	 */
	private int rawContactIndex;
	/**
	 * Stamped onto data rows only when isNewRawContact is false.
	 */
	private long rawContactId;
	/**
	 * Set to true only by the three-argument constructor, and it makes commit use a back reference
	 * instead of rawContactId.
	 */
	private boolean isNewRawContact;
	private ContentProviderOperation.Builder builder;
	/**
	 * Shared by every data row. Each add method clears it first so that columns from the previous
	 * row do not leak into the next.
	 */
	private final ContentValues values = new ContentValues();
	/**
	 * Only the first data row of a contact allows a yield; commit turns the flag off after that.
	 */
	private boolean yieldAllowed = true;
	private final BatchWriter batch;

	/**
	 * Queues no raw contact and leaves builder unset, so commit falls back to rawContactId.
	 */
	public ContactBuilder(Context context, BatchWriter writer)
	{
		batch = writer;
	}

	public ContactBuilder(Context context, String accountName, BatchWriter writer)
	{
		this(context, writer);
		// Read before the add, so the index equals the slot the raw contact insert takes. For
		// example, with 12 operations already pending it lands at index 12.
		rawContactIndex = writer.size();
		isNewRawContact = true;
		// The raw contact row carries no columns, because values is still empty at this point.
		builder = newInsertBuilder(ContactsContract.RawContacts.CONTENT_URI, true)
			.withValues(values);
		writer.add(builder.build());
	}

	public static ContentProviderOperation.Builder newInsertBuilder(Uri uri, boolean yieldAllowed)
	{
			final ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(withCallerIsSyncAdapter(uri));
			builder.withYieldAllowed(yieldAllowed);
			return builder;
	}

	/**
	 * Appends the CALLER_IS_SYNCADAPTER query parameter set to true.
	 */
	private static Uri withCallerIsSyncAdapter(Uri uri)
	{
		return uri.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
	}

	public static ContactBuilder create(Context context, String accountName, BatchWriter writer)
	{
		return new ContactBuilder(context, accountName, writer);
	}

	/**
	 * Queues one data row insert built from the current values. The back reference resolves only
	 * if the raw contact insert is applied in the same batch, so no flush may fall between the
	 * constructor and the last add call.
	 */
	private void commit()
	{
		if (!isNewRawContact)
		{
			values.put(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, rawContactId);
		}
		// Insert the row.
		builder = newInsertBuilder(withCallerIsSyncAdapter(ContactsContract.Data.CONTENT_URI), yieldAllowed);
		builder.withValues(values);
		if (isNewRawContact)
		{
			builder.withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, rawContactIndex);
		}
		// After the first data row, no later row of this contact allows a yield, so a yield can
		// only occur at the start of a contact.
		yieldAllowed = false;
		batch.add(builder.build());
	}

	/**
	 * Group id 0 is written as group row 1; any other id is written as given.
	 */
	public ContactBuilder addGroupMembership(int groupId)
	{
		values.clear();
		if(groupId == 0)
		{
			values.put(ContactsContract.CommonDataKinds.GroupMembership.DATA1, 1);
			values.put(StructuredName.MIMETYPE, ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE);
			commit();
		}
		else
		{
			values.put(ContactsContract.CommonDataKinds.GroupMembership.DATA1, groupId);
			values.put(StructuredName.MIMETYPE, ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE);
			commit();
		}
		return this;
	}

	/**
	 * A null or empty nickname adds nothing.
	 */
	public ContactBuilder addNickname(String nick)
	{
		values.clear();
		if(!TextUtils.isEmpty(nick))
		{
			values.put(ContactsContract.CommonDataKinds.Nickname.DATA1, nick);
			values.put(StructuredName.MIMETYPE, ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE);
			commit();
		}
		return this;
	}

	/**
	 * Both the date and the label must be non-empty, or no row is added. The label is stored only
	 * for TYPE_CUSTOM; otherwise it only gates the insert.
	 */
	public ContactBuilder addEvent(String dateStr, String label, int dataType)
	{
		values.clear();
		if(!TextUtils.isEmpty(label) && !TextUtils.isEmpty(dateStr))
		{
			values.put(ContactsContract.CommonDataKinds.Event.DATA1, dateStr);
			if(dataType == ContactsContract.CommonDataKinds.Event.TYPE_CUSTOM)
			{
				values.put(ContactsContract.CommonDataKinds.Event.LABEL, label);
			}
			values.put(ContactsContract.CommonDataKinds.Event.TYPE, dataType);
			values.put(StructuredName.MIMETYPE, ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE);
			commit();
		}
		return this;
	}

	public ContactBuilder addOrganization(String company, String department, String title)
	{
		values.clear();
		// Any one of the three parts being non-empty is enough. Null parts are stored as empty
		// strings, and the type is always TYPE_WORK.
		if(!TextUtils.isEmpty(company) || !TextUtils.isEmpty(department) || !TextUtils.isEmpty(title))
		{
			values.put(ContactsContract.CommonDataKinds.Organization.DATA1, company == null ? "" : company);
			values.put(ContactsContract.CommonDataKinds.Organization.DATA5, department == null ? "" : department);
			values.put(ContactsContract.CommonDataKinds.Organization.DATA4, title == null ? "" : title);

			values.put(ContactsContract.CommonDataKinds.Organization.DATA2,
				ContactsContract.CommonDataKinds.Organization.TYPE_WORK);
			values.put(StructuredName.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
			commit();
		}
		return this;
	}

	public ContactBuilder addIm(String protocolName, String nickName, String label, int dataType, int protocol)
	{
		values.clear();
		// Adds a row if the protocol name, handle or label is non-empty. The handle goes in DATA1,
		// and the label goes in DATA3 only for TYPE_CUSTOM.
		if(!TextUtils.isEmpty(protocolName) || !TextUtils.isEmpty(nickName) || !TextUtils.isEmpty(label))
		{
			values.put(ContactsContract.CommonDataKinds.Im.DATA1, nickName);
			if(dataType == ContactsContract.CommonDataKinds.Im.TYPE_CUSTOM)
			{
				values.put(ContactsContract.CommonDataKinds.Im.DATA3, label);
			}
			// -1 is the platform's custom protocol value, so the protocol's own name is kept in
			// DATA6 beside it.
			if(protocol == -1)
			{
				values.put(ContactsContract.CommonDataKinds.Im.DATA6, protocolName);
			}
			values.put(ContactsContract.CommonDataKinds.Im.DATA5, protocol);
			values.put(ContactsContract.CommonDataKinds.Im.DATA2, dataType);
			values.put(StructuredName.MIMETYPE, ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE);
			commit();
		}
		return this;
	}

	public ContactBuilder addPostalAddress(String
	neighborhood, String pobox, String street, String city,
						String postcode, String region,
					 	String country, String label, int type)
	{
		values.clear();
		// Street, postcode or city must be non-empty. The other parts are written as passed,
		// including null.
		if(!TextUtils.isEmpty(street) || !TextUtils.isEmpty(postcode) || !TextUtils.isEmpty(city))
		{
			values.put(ContactsContract.CommonDataKinds.StructuredPostal.DATA4, street);
			values.put(ContactsContract.CommonDataKinds.StructuredPostal.DATA7, city);
			values.put(ContactsContract.CommonDataKinds.StructuredPostal.DATA10, country);
			values.put(ContactsContract.CommonDataKinds.StructuredPostal.DATA9, postcode);

			values.put(ContactsContract.CommonDataKinds.StructuredPostal.DATA8, region);
			values.put(ContactsContract.CommonDataKinds.StructuredPostal.DATA6, neighborhood);
			values.put(ContactsContract.CommonDataKinds.StructuredPostal.DATA5, pobox);

			if(type == ContactsContract.CommonDataKinds.StructuredPostal.TYPE_CUSTOM)
			{
				values.put(ContactsContract.CommonDataKinds.StructuredPostal.DATA3, label);
			}
			values.put(ContactsContract.CommonDataKinds.StructuredPostal.DATA2, type);
			values.put(StructuredName.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
			commit();
		}
		return this;
	}

	public ContactBuilder addStructuredName(String displayName, String firstName, String lastName, String middle, String prefix,
						 String suffix, String phoneticFirstName,
						 String phoneticMiddle, String phoneticLast)
	{
		values.clear();
		// Each non-empty part sets its own column. MIMETYPE is put again each time, which changes
		// nothing because put replaces the key.
		if(!TextUtils.isEmpty(displayName))
		{
			values.put(ContactsContract.CommonDataKinds.StructuredName.DATA1, displayName);
			values.put(StructuredName.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
		}
		if(!TextUtils.isEmpty(firstName))
		{
			values.put(ContactsContract.CommonDataKinds.StructuredName.DATA2, firstName);
			values.put(StructuredName.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
		}
		if(!TextUtils.isEmpty(lastName))
		{
			values.put(ContactsContract.CommonDataKinds.StructuredName.DATA3, lastName);
			values.put(StructuredName.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
		}
		if(!TextUtils.isEmpty(middle))
		{
			values.put(ContactsContract.CommonDataKinds.StructuredName.DATA5, middle);
			values.put(StructuredName.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
		}
		if(!TextUtils.isEmpty(prefix))
		{
			values.put(ContactsContract.CommonDataKinds.StructuredName.DATA4, prefix);
			values.put(StructuredName.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
		}
		if(!TextUtils.isEmpty(suffix))
		{
			values.put(ContactsContract.CommonDataKinds.StructuredName.DATA6, suffix);
			values.put(StructuredName.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
		}
		if(!TextUtils.isEmpty(phoneticFirstName))
		{
			values.put(ContactsContract.CommonDataKinds.StructuredName.DATA7, phoneticFirstName);
			values.put(StructuredName.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
		}
		if(!TextUtils.isEmpty(phoneticMiddle))
		{
			values.put(ContactsContract.CommonDataKinds.StructuredName.DATA8, phoneticMiddle);
			values.put(StructuredName.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
		}
		if(!TextUtils.isEmpty(phoneticLast))
		{
			values.put(ContactsContract.CommonDataKinds.StructuredName.DATA9, phoneticLast);
			values.put(StructuredName.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
		}
		// values holds MIMETYPE whenever any part was set, so a size of 0 means every part was
		// empty and nothing is queued.
		if(values.size() > 0)
		{
			commit();
		}
		return this;
	}

	public ContactBuilder addNote(String note)
	{
		values.clear();
		if(!TextUtils.isEmpty(note))
		{
			values.put(ContactsContract.CommonDataKinds.Note.DATA1, note);
			values.put(StructuredName.MIMETYPE, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE);
			commit();
		}
		return this;
	}

	public ContactBuilder addWebsite(String url, String label, int dataType)
	{
		values.clear();
		// As with events, the label must be non-empty even when the type is not custom.
		if(!TextUtils.isEmpty(label) && !TextUtils.isEmpty(url))
		{
			values.put(ContactsContract.CommonDataKinds.Website.DATA1, url);
			if(dataType == ContactsContract.CommonDataKinds.Website.TYPE_CUSTOM)
			{
				values.put(ContactsContract.CommonDataKinds.Website.LABEL, label);
			}
			values.put(ContactsContract.CommonDataKinds.Website.TYPE, dataType);
			values.put(StructuredName.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
			commit();
		}
		return this;
	}

	public ContactBuilder addRelation(String name, String label, int dataType)
	{
		values.clear();
		// A relation with an empty label or name is dropped.
		if(!TextUtils.isEmpty(label) && !TextUtils.isEmpty(name))
		{
			values.put(ContactsContract.CommonDataKinds.Relation.DATA1, name);
			if(dataType == ContactsContract.CommonDataKinds.Relation.TYPE_CUSTOM)
			{
				values.put(ContactsContract.CommonDataKinds.Relation.LABEL, label);
			}
			values.put(ContactsContract.CommonDataKinds.Relation.TYPE, dataType);
			values.put(StructuredName.MIMETYPE, ContactsContract.CommonDataKinds.Relation.CONTENT_ITEM_TYPE);
			commit();
		}
		return this;
	}

	public ContactBuilder addEmail(String email, String label, int dataType)
	{
		values.clear();
		// An email with an empty label is dropped, even when the type is a built-in one.
		if(!TextUtils.isEmpty(label) && !TextUtils.isEmpty(email))
		{
			values.put(ContactsContract.CommonDataKinds.Email.DATA1, email);
			if(dataType == ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM)
			{
				values.put(ContactsContract.CommonDataKinds.Email.LABEL, label);
			}
			values.put(ContactsContract.CommonDataKinds.Email.TYPE, dataType);

			values.put(StructuredName.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
			commit();
		}
		return this;
	}

	public ContactBuilder addPhone(String phone, String label, int dataType)
	{
		values.clear();
		// Example: addPhone("123", "", TYPE_MOBILE) adds nothing because the label is empty. With
		// label "mobile" it adds a row with NUMBER and TYPE but no LABEL.
		if(!TextUtils.isEmpty(label) && !TextUtils.isEmpty(phone))
		{
			values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone);
			if(dataType == ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM)
			{
				values.put(ContactsContract.CommonDataKinds.Phone.LABEL, label);
			}
			values.put(ContactsContract.CommonDataKinds.Phone.TYPE, dataType);
			values.put(StructuredName.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
			commit();
		}
		return this;
	}
}
