/*
 * Converts text into four search keys in one pass: spaced pinyin, initials, and keypad digit
 * strings for both. Each character's reading comes from readingOf, which asks pinyin4j once per
 * distinct character and caches the answer, null included. The format set in the constructor gives
 * lowercase readings without tones and writes ü as v. One instance is shared through getInstance,
 * and toPinyin and close are synchronized because both touch the cache.
 */
package unnamed;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.HashMap;

/**
 * Turns contact names into pinyin for the contacts list and the dial-pad search. Readings already
 * looked up are kept until close.
 */
public class PinyinUtil {

	/**
	 * Created on first use by the synchronized getInstance.
	 */
	private static PinyinUtil instance;

	/**
	 * Keypad digit of each letter a to z.
	 */
	private static final String KEYPAD_DIGITS = "22233344455566677778889999";

	/**
	 * Configured once in the constructor and used for every lookup.
	 */
	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	/**
	 * A null value marks a character that has no reading, so it is not looked up again.
	 */
	private final HashMap<Character, String> cache = new HashMap<Character, String>();

	private PinyinUtil() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static synchronized PinyinUtil getInstance() {
		if (instance == null) {
			instance = new PinyinUtil();
		}
		return instance;
	}

	/**
	 * Returns {pinyin with syllables apart ("zhang san"), initials ("zs"), keypad digits of the
	 * pinyin without spaces ("94264726"), keypad digits of the initials ("97")}. A run of letters
	 * or digits counts as one syllable; other characters are dropped.
	 */
	public synchronized String[] toPinyin(String text) {
		StringBuilder pinyin = new StringBuilder();
		StringBuilder initials = new StringBuilder();
		// True while inside a run of ASCII letters or digits; any reading or other character
		// resets it, so the next run gets its own initial.
		boolean inWord = false;
		if (text != null) {
			for (char c : text.toCharArray()) {
				String reading = readingOf(c);
				if (reading != null) {
					// Spaces go only between syllables, never at the start.
					if (pinyin.length() > 0) {
						pinyin.append(' ');
					}
					pinyin.append(reading);
					initials.append(reading.charAt(0));
					inWord = false;
				} else if (Character.isLetterOrDigit(c) && c < 128) {
					if (!inWord) {
						if (pinyin.length() > 0) {
							pinyin.append(' ');
						}
						initials.append(Character.toLowerCase(c));
						inWord = true;
					}
					pinyin.append(Character.toLowerCase(c));
				} else {
					inWord = false;
				}
			}
		}
		return new String[] { pinyin.toString(), initials.toString(),
				toKeypadDigits(pinyin.toString().replace(" ", "")), toKeypadDigits(initials.toString()) };
	}

	/**
	 * The first reading of a Chinese character, or null for any other character.
	 */
	private String readingOf(char c) {
		// Uses containsKey rather than a null check on get, so cached nulls count as hits.
		if (cache.containsKey(c)) {
			return cache.get(c);
		}
		String reading = null;
		try {
			String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
			if (readings != null && readings.length > 0) {
				// Only the first of several readings is used, so a character with more than one
				// reading is always indexed by the first.
				reading = readings[0];
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		// The result is cached even when the lookup threw, leaving null for that character.
		cache.put(c, reading);
		return reading;
	}

	/**
	 * Letters become the digit of their keypad key; other characters stay as they are.
	 */
	public static String toKeypadDigits(String text) {
		StringBuilder digits = new StringBuilder();
		for (char c : text.toCharArray()) {
			char lower = Character.toLowerCase(c);
			if (lower >= 'a' && lower <= 'z') {
				// lower - 'a' indexes 0 to 25 into KEYPAD_DIGITS: 't' is index 19, which gives
				// '8'.
				digits.append(KEYPAD_DIGITS.charAt(lower - 'a'));
			} else {
				// Digits and non-ASCII characters pass through unchanged, because toLowerCase
				// leaves them outside a to z.
				digits.append(c);
			}
		}
		return digits.toString();
	}

	/**
	 * The index letter for a pinyin's first character: the letter in upper case, or "#".
	 */
	public String getLetterIndex(String firstChar) {
		if (firstChar != null && firstChar.length() > 0) {
			// Worked examples: "zhang" gives "Z"; "3abc", an empty string or null gives "#".
			char c = Character.toUpperCase(firstChar.charAt(0));
			if (c >= 'A' && c <= 'Z') {
				return String.valueOf(c);
			}
		}
		return "#";
	}

	/**
	 * Drops the readings kept since the last load.
	 */
	public synchronized void close() {
		// Only the cache is emptied; the shared instance and its format stay.
		cache.clear();
	}
}
