/*
 * Holds two independent searches over lists of ContactItem. filterContacts lower-cases the text
 * once, tests it as a substring against several lower-cased fields and returns a new list.
 * loadFiltered instead appends to lists the caller owns. It tries a name match through matchName
 * and falls back to a phone substring test. It records each matched contact so that a later call
 * with the same matched list skips it. initialsDigits and pinyinDigits must be set whenever pinyin
 * is, because matchName reads them directly once pinyin is non-null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Searches the loaded contacts: by text for the contacts list's search box, and by keypad digits
 * for the dial pad.
 */
public class ContactLoader {

	/**
	 * The contacts whose name, pinyin, initials or number contain the text, case ignored, in list
	 * order.
	 */
	public static ArrayList filterContacts(ArrayList contacts, String text) {
		ArrayList result = new ArrayList();
		// text must not be null. Trimming keeps surrounding spaces from blocking a match. An empty
		// query matches every contact with any non-null field, since every string contains the
		// empty string.
		String query = text.trim().toLowerCase(Locale.US);
		for (int i = 0; i < contacts.size(); i++) {
			ContactItem item = (ContactItem) contacts.get(i);
			if (contains(item.getDisplayName(), query) || contains(item.pinyin, query)
					|| contains(item.pinyin == null ? null : item.pinyin.replace(" ", ""), query)
					|| contains(item.pinyinInitials, query) || contains(item.getPhone(), query)) {
				result.add(item);
			}
		}
		return result;
	}

	private static boolean contains(String value, String query) {
		return value != null && value.toLowerCase(Locale.US).contains(query);
	}

	/**
	 * Adds to out a search row for each contact of src, from index position on, that the typed
	 * digits match, and the matched contacts to matched; a contact already in matched is skipped.
	 * A name match comes before a number match, one row a contact (see ContactItem.type).
	 */
	public static void loadFiltered(int position, ArrayList out, ArrayList src, String digits,
			ArrayList matched) {
		if (digits == null || digits.length() == 0) {
			return;
		}
		for (int i = position; i < src.size(); i++) {
			ContactItem contact = (ContactItem) src.get(i);
			// ContactItem does not override equals, so contains tests identity, and two items with
			// the same details count as different contacts.
			if (matched.contains(contact)) {
				continue;
			}
			ContactItem row = matchName(contact, digits);
			if (row == null && contact.getPhone() != null && contact.getPhone().contains(digits)) {
				row = newRow(contact, digits, 3);
				// An empty sortName keeps compareToIgnoreCase in the filter's type 3 sort from
				// meeting a null.
				row.sortName = contact.pinyin == null ? "" : contact.pinyin;
			}
			if (row != null) {
				out.add(row);
				matched.add(contact);
			}
		}
	}

	/**
	 * A row for a name match, or null. Chinese names match on their initials (type 0) or their
	 * pinyin (type 1), other names on their own letters (type 2).
	 */
	private static ContactItem matchName(ContactItem contact, String digits) {
		String name = contact.getDisplayName();
		if (name == null || contact.pinyin == null) {
			return null;
		}
		if (hasChinese(name)) {
			// Example: initialsDigits "97" for initials "zs" and typed "7" give start 1 and a type
			// 0 row.
			int start = contact.initialsDigits.indexOf(digits);
			if (start >= 0) {
				ContactItem row = newRow(contact, digits, 0);
				row.detailA = contact.initialsDigits;
				row.detailB = contact.pinyin;
				row.detailC = contact.pinyinInitials;
				row.sortKey = start;
				return row;
			}
			start = contact.pinyinDigits.indexOf(digits);
			if (start >= 0) {
				ContactItem row = newRow(contact, digits, 1);
				row.detailA = contact.pinyinDigits;
				row.detailB = contact.pinyin;
				row.detailC = contact.pinyin.replace(" ", "");
				row.sortKey = start;
				return row;
			}
			return null;
		}
		String nameDigits = PinyinUtil.toKeypadDigits(name);
		int start = nameDigits.indexOf(digits);
		if (start >= 0) {
			ContactItem row = newRow(contact, digits, 2);
			row.detailA = nameDigits;
			row.detailB = name;
			row.detailC = name;
			row.sortKey = start;
			return row;
		}
		return null;
	}

	private static boolean hasChinese(String name) {
		for (char c : name.toCharArray()) {
			if (c >= '\u4e00' && c <= '\u9fa5') {
				return true;
			}
		}
		return false;
	}

	/**
	 * A search row for the contact, carrying the typed digits as its name.
	 */
	private static ContactItem newRow(ContactItem contact, String digits, int type) {
		ContactItem row = new ContactItem();
		row.setDisplayName(contact.getDisplayName());
		row.setContactId(contact.getContactId());
		row.setPhone(contact.getPhone());
		row.name = digits;
		row.type = type;
		row.pinyin = contact.pinyin;
		row.indexLetter = contact.indexLetter;
		return row;
	}
}
