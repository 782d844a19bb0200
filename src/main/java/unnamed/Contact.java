/*
 * Plain data holder. The lists and the boxed id start as null, and nothing here creates them, so
 * readers must check for null.
 */
package unnamed;

import java.util.ArrayList;

/**
 * One contact of the backed-up book: its name parts, organisation, note, birthday and photo hash,
 * and the lists of its phones, emails, websites, relations, addresses, IMs and group ids.
 */
public class Contact {
	/**
	 * Boxed, so an unset id is null rather than 0.
	 */
	public Integer id;
	public String displayName;
	public String nickname;
	public String givenName;
	public String familyName;
	public String middleName;
	public String prefix;
	public String suffix;
	public String phoneticGivenName;
	public String phoneticMiddleName;
	public String phoneticFamilyName;
	public String company;
	public String department;
	public String title;
	public String note;
	public String birthday;
	public String photoHash;
	public ArrayList<PhoneEntry> phones;
	public ArrayList<EmailEntry> emails;
	public ArrayList<WebsiteEntry> websites;
	public ArrayList<RelationEntry> relations;
	public ArrayList<AddressEntry> addresses;
	public ArrayList<ImEntry> ims;
	public ArrayList<Integer> groupIds;
}
