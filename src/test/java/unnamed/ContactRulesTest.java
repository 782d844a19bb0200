/*
 * Checks PinyinUtil and the ContactLoader filters alone, with no screen built. Contacts go in
 * through PhoneContacts and are loaded by ContactsManager, whose contactsCopy both search and find
 * read.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.garveren.PhoneContacts;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules under the dial-pad search and the contacts list: pinyin, index letters, digit and text matching. */
@RunWith(RobolectricTestRunner.class)
public class ContactRulesTest {

	@Test
	public void pinyinGivesSyllablesInitialsKeypadDigitsAndIndexLetter() {
		PinyinUtil pinyin = PinyinUtil.getInstance();
		// The result holds syllables, initials, the keypad digits of the syllables without spaces,
		// and those of the initials. z-h-a-n-g s-a-n on the keys is 9-4-2-6-4 7-2-6.
		assertArrayEquals(new String[] { "zhang san", "zs", "94264726", "97" }, pinyin.toPinyin("张三"));
		// The · is dropped and the Latin part comes out lowercased.
		assertArrayEquals(new String[] { "tom li", "tl", "86654", "85" }, pinyin.toPinyin("Tom·李"));
		// Digits pass through unchanged; the initials keep only the first one.
		assertArrayEquals(new String[] { "10086", "1", "10086", "1" }, pinyin.toPinyin("10086"));
		assertEquals("Z", pinyin.getLetterIndex("z"));
		assertEquals("#", pinyin.getLetterIndex("1"));
	}

	/** "name:type" of each dial-search row for these digits. */
	static String search(String digits) {
		ArrayList rows = new ArrayList();
		// Rows come back as ContactItem objects, and each row's type field is read directly.
		ContactLoader.loadFiltered(0, rows, ContactsManager.contactsCopy, digits, new ArrayList());
		StringBuilder out = new StringBuilder();
		for (Object o : rows) {
			out.append(((ContactItem) o).getDisplayName()).append(':').append(((ContactItem) o).type).append(' ');
		}
		return out.toString().trim();
	}

	static String find(String text) {
		StringBuilder out = new StringBuilder();
		for (Object o : ContactLoader.filterContacts(ContactsManager.contactsCopy, text)) {
			out.append(((ContactItem) o).getDisplayName()).append(' ');
		}
		return out.toString().trim();
	}

	@Test
	public void digitsMatchInitialsPinyinLettersOrNumberAndTextMatchesNamePinyinOrNumber() {
		PhoneContacts.install();
		PhoneContacts.add("张三", "13800138001");
		PhoneContacts.add("李四", "13912345678");
		PhoneContacts.add("Bob", "13700001234");
		ContactsManager.loadContacts(RuntimeEnvironment.getApplication());

		// 97 are the keys of z and s (张三's initials), 9426 of z-h-a-n, 57 of l and s for 李四, and
		// 262 of b-o-b.
		assertEquals("张三:0", search("97"));
		assertEquals("张三:1", search("9426"));
		assertEquals("李四:0", search("57"));
		assertEquals("Bob:2", search("262"));
		// 1234 occurs in two numbers, so two rows come back.
		assertEquals("Bob:3 李四:3", search("1234"));
		// No contact matches, so no rows.
		assertEquals("", search("4444"));

		// find ignores case and matches initials, full pinyin, characters or the number.
		assertEquals("张三", find("ZS"));
		assertEquals("李四", find("lisi"));
		assertEquals("张三", find("张"));
		assertEquals("Bob", find("bo"));
		assertEquals("Bob 李四", find("1234"));
	}
}
