package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.ContactsContract;

import java.util.ArrayList;

public class ContactSyncer
{
	public static String TAG = "ContactSync";

	private static void writeContact(Context context, Contact contact, BatchWriter w)
	{
		String dn = "";
		ContactBuilder builder = ContactBuilder.create(context, "", w);
		if (contact.familyName!=null) dn += contact.familyName;
		if (contact.middleName!=null) dn += contact.middleName;
		if (contact.givenName!=null) dn += contact.givenName;
		if ("".equals(dn) && contact.displayName!=null) dn = contact.displayName;

		if (!"".equals(dn))
		{
			builder.addStructuredName(dn, contact.givenName!=null ? contact.givenName: "",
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
		if (contact.phones!=null)
		{
			for(int i=0;i<contact.phones.size();i++)
			{
				PhoneEntry ph = (PhoneEntry) contact.phones.get(i);
				String label = ph.label;
				int type = ContactFieldUtils.phoneType(context, label);
				builder.addPhone(ph.number, label, type);
			}
		}
		if (contact.emails!=null)
		{
			for(int i=0;i<contact.emails.size();i++)
			{
				EmailEntry ph = (EmailEntry) contact.emails.get(i);
				String type = ph.type;
				int  t = ContactFieldUtils.emailType(context, type);
				builder.addEmail(ph.address, type, t);
			}
		}
		if (contact.websites!=null)
		{
			for(int i=0;i<contact.websites.size();i++)
			{
				WebsiteEntry ph = (WebsiteEntry) contact.websites.get(i);
				String type = ph.type;
				int t = ContactFieldUtils.websiteType(context, type);
				builder.addWebsite(ph.url, type, t);
			}
		}
		if (contact.relations!=null)
		{
			for(int i=0;i<contact.relations.size();i++)
			{
				RelationEntry ph = (RelationEntry) contact.relations.get(i);
				String type = ph.type;
				int t = ContactFieldUtils.relationType(type);
				builder.addRelation(ph.name, type, t);
			}
		}
		if (contact.addresses!=null)
		{
			for(int i=0;i<contact.addresses.size();i++)
			{
				AddressEntry ph = (AddressEntry) contact.addresses.get(i);
				String label = ph.label;
				String pc = ph.postcode;
				String st = ph.street;
				String ci = ph.city;
				String co = ph.country;
				String re = ph.region;
				String po = ph.pobox;
				String nei = ph.neighborhood;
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
				ImEntry ph = (ImEntry) contact.ims.get(i);
				String label = ph.label;
				String protocol = ph.protocol;
				String handle = ph.handle;
				int type = ContactFieldUtils.imType(context, label);
				int protocolType = ContactFieldUtils.imProtocolType(protocol);
				if (protocol == null) protocol = "";
				if (handle == null) handle = "";
				builder.addIm(protocol, handle, label, type, protocolType);
			}
		}
		if (contact.birthday!=null)
		{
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
				builder.addGroupMembership((Integer) contact.groupIds.get(i));
			}
		}

		return;
	}


 	public synchronized static void syncContacts(Context context,  ArrayList contacts)
	{
		ContactsHelper.deleteRawContacts(context);
		ContentResolver resolver = context.getContentResolver();
		int count = 0;
		BatchWriter w = new BatchWriter(context, resolver);
		for(int i=0;i<contacts.size();i++)
		{
			count++;

			Contact contact = (Contact)contacts.get(i);
			writeContact(context, contact, w);

			// Apply the pending operations in batches
			if(count > 300)
			{
				w.flush();
				count = 0;
			}
		}
		if(w.size() > 0)
		{
			w.flush();
		}
	}
}
