/*
 * A plain data holder with no logic. Its public fields carry the search and pinyin data that
 * ContactLoader reads and copies. Its private fields, reached through getters and setters, hold
 * the contact's own details. The same class serves both list rows and dial-search rows, so what
 * name holds depends on which role the instance plays.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * One contact number. ContactsManager fills the list items (name, number, pinyin, index letter);
 * ContactLoader makes the dial-search rows from them, where name carries the typed keyword and
 * type, detailA/B/C, sortKey and sortName describe the match.
 */
public class ContactItem {

	/**
	 * The contact's name; on a dial-search row, the typed keyword.
	 */
	public String name;

	/**
	 * Search row kind: 0 initials match, 1 full pinyin match, 2 match in a name without Chinese
	 * characters, 3 number match, -10 an add-contact action row.
	 */
	public int type;

	/**
	 * Search rows: the keypad digits searched, the text shown, and the letters that line up with
	 * the digits.
	 */
	public String detailA, detailB, detailC;

	/**
	 * Upper-case first letter of the pinyin, or "#"; the contacts list groups and jumps by it.
	 */
	public String indexLetter;

	/**
	 * Where the keyword starts in the searched digits (types 1 and 2 sort by it).
	 */
	public int sortKey;

	/**
	 * The pinyin that number matches (type 3) sort by.
	 */
	public String sortName;

	/**
	 * Pinyin with syllables apart ("zhang san") and its initials ("zs").
	 */
	public String pinyin, pinyinInitials;

	/**
	 * Keypad digits of the pinyin and of its initials, from PinyinUtil.toPinyin.
	 */
	public String pinyinDigits, initialsDigits;

	/**
	 * Still holds the contact's real name on search rows, since newRow copies it here while name
	 * takes the typed digits.
	 */
	private String displayName;

	/**
	 * Copied onto search rows by newRow so that a row leads back to its contact.
	 */
	private String contactId;

	private String phone;

	/**
	 * ContactSearchFilter sets it to the action text on the -10 rows.
	 */
	private String label;

	private Bitmap photo;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getContactId() {
		return contactId;
	}

	public void setContactId(String contactId) {
		this.contactId = contactId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setPhoto(Bitmap photo) {
		this.photo = photo;
	}
}
