/*
 * Writes a list of contacts into the contacts provider after calling
 * ContactsHelper.deleteRawContacts. syncContacts has writeContact queue each contact's operations
 * through ContactBuilder into one shared BatchWriter. It flushes every few hundred contacts and
 * once more at the end. writeContact maps each part of a Contact to the matching builder call,
 * turning free-text labels into provider type codes through ContactFieldUtils.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.ContactsContract;

import java.util.ArrayList;

public class ContactSyncer
{
	public static String TAG = "ContactSync";

	/**
	 * Always queues a raw contact insert, even when no field below produces a data row.
	 */
	private static void writeContact(Context context, Contact contact, BatchWriter writer)
	{
		String displayName = "";
		ContactBuilder builder = ContactBuilder.create(context, "", writer);
		// The display name is family, middle and given names joined with no separator; for
		// example, family "Li" and given "Wei" give "LiWei". contact.displayName is used only when
		// the joined result is empty.
		if (contact.familyName!=null) displayName += contact.familyName;
		if (contact.middleName!=null) displayName += contact.middleName;
		if (contact.givenName!=null) displayName += contact.givenName;
		if ("".equals(displayName) && contact.displayName!=null) displayName = contact.displayName;

		if (!"".equals(displayName))
		{
			builder.addStructuredName(displayName, contact.givenName!=null ? contact.givenName: "",
				contact.familyName !=null ? contact.familyName: "",
				contact.middleName !=null ? contact.middleName: "",	contact.prefix !=null ? contact.prefix: "",
				contact.suffix !=null ? contact.suffix: "",	contact.phoneticGivenName !=null ? contact.phoneticGivenName: "",
				contact.phoneticMiddleName !=null ? contact.phoneticMiddleName: "",
				contact.phoneticFamilyName !=null ? contact.phoneticFamilyName: "");
		}
		if (contact.nickname != null && !contact.nickname.equals(""))
		{
			builder.addNickname(contact.nickname);
		}
		// Each list is optional and a null list is skipped. Entries the builder rejects add no
		// row.
		if (contact.phones!=null)
		{
			for(int i=0;i<contact.phones.size();i++)
			{
				PhoneEntry phone = contact.phones.get(i);
				String label = phone.label;
				int type = ContactFieldUtils.phoneType(context, label);
				// addPhone drops the number when the label is null or empty.
				builder.addPhone(phone.number, label, type);
			}
		}
		if (contact.emails!=null)
		{
			for(int i=0;i<contact.emails.size();i++)
			{
				EmailEntry email = contact.emails.get(i);
				String type = email.type;
				// The email's type text serves both as the label and, through ContactFieldUtils,
				// as the source of the type code.
				int  t = ContactFieldUtils.emailType(context, type);
				builder.addEmail(email.address, type, t);
			}
		}
		if (contact.websites!=null)
		{
			for(int i=0;i<contact.websites.size();i++)
			{
				WebsiteEntry website = contact.websites.get(i);
				String type = website.type;
				int t = ContactFieldUtils.websiteType(context, type);
				builder.addWebsite(website.url, type, t);
			}
		}
		if (contact.relations!=null)
		{
			for(int i=0;i<contact.relations.size();i++)
			{
				RelationEntry relation = contact.relations.get(i);
				String type = relation.type;
				int t = ContactFieldUtils.relationType(type);
				builder.addRelation(relation.name, type, t);
			}
		}
		if (contact.addresses!=null)
		{
			for(int i=0;i<contact.addresses.size();i++)
			{
				AddressEntry address = contact.addresses.get(i);
				String label = address.label;
				String pc = address.postcode;
				String st = address.street;
				String ci = address.city;
				String co = address.country;
				String re = address.region;
				String po = address.pobox;
				String nei = address.neighborhood;
				// Null address parts become empty strings before the call; the label is passed
				// unchanged.
				int t = ContactFieldUtils.addressType(context, label);
				if (nei == null) nei = "";
				if (po == null) po = "";
				if (st == null) st = "";
				if (ci == null) ci = "";
				if (pc == null) pc = "";
				if (re == null) re = "";
				if (co == null) co = "";
				builder.addPostalAddress(nei, po, st, ci, pc, re, co, label, t);
			}
		}
		if (contact.ims!=null)
		{
			for(int i=0;i<contact.ims.size();i++)
			{
				ImEntry im = contact.ims.get(i);
				String label = im.label;
				String protocol = im.protocol;
				String handle = im.handle;
				int type = ContactFieldUtils.imType(context, label);
				// The protocol code is derived before a null protocol is replaced by an empty
				// string.
				int protocolType = ContactFieldUtils.imProtocolType(protocol);
				if (protocol == null) protocol = "";
				if (handle == null) handle = "";
				builder.addIm(protocol, handle, label, type, protocolType);
			}
		}
		if (contact.birthday!=null)
		{
			// A fixed label is passed because addEvent refuses an empty label.
			builder.addEvent(contact.birthday, "birthday", ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY);
		}
		if (
	     (contact.company!=null && !contact.company.equals(""))
	    || (contact.department!=null && !contact.department.equals(""))
	    || (contact.title!=null && !contact.title.equals(""))
	    )
		{
			String co = contact.company!=null? contact.company: "";
			String dp = contact.department!=null? contact.department: "";
			String ti = contact.title!=null? contact.title: "";
			builder.addOrganization(co, dp, ti);
		}
		if (contact.note!=null && !contact.note.equals(""))
		{
			builder.addNote(contact.note);
		}
		if (contact.groupIds!=null )
		{
			for(int i=0;i<contact.groupIds.size();i++)
			{
				builder.addGroupMembership(contact.groupIds.get(i));
			}
		}

		return;
	}


 	/**
 	 * Synchronized on the class, so two calls to this method never interleave their deletes and
 	 * inserts. An empty list still runs the delete and queues nothing.
 	 */
 	public synchronized static void syncContacts(Context context,  ArrayList contacts)
	{
		ContactsHelper.deleteRawContacts(context);
		ContentResolver resolver = context.getContentResolver();
		int count = 0;
		BatchWriter writer = new BatchWriter(context, resolver);
		for(int i=0;i<contacts.size();i++)
		{
			count++;

			Contact contact = (Contact)contacts.get(i);
			writeContact(context, contact, writer);

			// Apply the pending operations in batches
			if(count > 300)
			{
				writer.flush();
				count = 0;
			}
		}
		// Sends whatever is still pending, and is skipped when nothing is.
		if(writer.size() > 0)
		{
			writer.flush();
		}
	}
}
