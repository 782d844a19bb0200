/*
 * Reads the device contacts provider to build the in-memory contact list and to answer lookups by
 * number or contact ID. loadContacts walks the phone cursor, normalises and de-duplicates numbers,
 * computes pinyin fields and folds rows of the same contact into one entry. It then sorts the list
 * by index letter and publishes it through contactsCopy and the contacts load broadcast. The
 * static lists and flags are plain public fields; only loadContacts is synchronized here.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;

import com.garveren.AppLogger;
import com.garveren.GarverenApplication;
import com.garveren.defaults.DefaultsState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

// ========================================================================================================
// ContactsManager - High-level contact management operations.
// Handles querying contacts by number, name, or contact ID;
// phone number lookup with name resolution; and full contact list loading.
// ========================================================================================================

public class ContactsManager {

    /** Whether the contacts list has been loaded from the device. */
    public static boolean loaded = false;

    /** Primary list of contacts (one entry per contact ID). */
    public static ArrayList contacts = new ArrayList();

    /** Copy of the primary contacts list. */
    public static ArrayList contactsCopy = new ArrayList();

    /** Grouped contacts HashMap (maps contact ID to list of phone numbers). */
    private static HashMap groupedContacts = new HashMap();

    // ================================================================================================
    // Contact ID Lookups
    // ================================================================================================

    /**
     * Look up a contact ID by phone number.
     *
     * @param context Application context for ContentResolver access.
     * @param phoneNumber The phone number to look up.
     * @return The contact ID string, or "-1" if not found.
     */
    public static String getContactIdByPhone(Context context, String phoneNumber) {
        ContentResolver resolver = context.getContentResolver();
        String contactId = "";

        // Null or empty input skips the query and falls through to the -1 result.
        if (phoneNumber != null && phoneNumber.length() > 0) {
            // The formatted number is encoded as one path segment of the PhoneLookup filter URI,
            // so characters such as + or # are not read as URI syntax.
            String formatted = LoginStateNotifier.formatNumber(phoneNumber);

            String[] projection = { "_id" };

            Uri uri = Uri.withAppendedPath(
                    ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(formatted));

            Cursor cursor = resolver.query(uri, projection, null, null, null);

            // Only the first matching row is used; if several contacts share the number, the
            // provider's row order decides which ID is returned.
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    // The _id column is read as an int and turned back into a decimal string, e.g.
                    // 42 becomes "42".
                    contactId = new StringBuilder().append(cursor.getInt(0)).toString();
                }
            }

            if (cursor != null) {
                cursor.close();
            }
        }

        // An empty result means no match, reported as the string -1 rather than null.
        if (contactId.equals("")) {
            return "-1";
        }
        return contactId;
    }

    /**
     * Removes every occurrence of each listed character, including ASCII space, hyphen, asterisk
     * and comma, without touching digits or +. For example, 138-0013 8000 becomes 13800138000. The
     * input must not be null.
     */
    public static String stripPunctuation(String input) {
        return input
                .replace("\u300a", "")
                .replace("\u300b", "")
                .replace("\uff01", "")
                .replace("\uffe5", "")
                .replace("\u3010", "")
                .replace("\u3011", "")
                .replace("\uff08", "")
                .replace("\uff09", "")
                .replace("\uff0d", "")
                .replace("\uff1b", "")
                .replace("\uff1a", "")
                .replace("\u201d", "")
                .replace("\u201c", "")
                .replace("\u3002", "")
                .replace("\uff0c", "")
                .replace("\u3001", "")
                .replace("\uff1f", "")
                .replace(" ", "")
                .replace("-", "")
                .replace("*", "")
                .replace("\u2026", "")
                .replace(",", "");
    }

    /**
     * Rebuilds contacts from scratch; the synchronized modifier keeps two loads from interleaving
     * their clear and add steps on the shared static collections.
     */
    public static synchronized void loadContacts(Context context) {
        // loaded is false for the whole rebuild and is set true only after publishing, so it stays
        // false when no cursor is available.
        loaded = false;
        groupedContacts.clear();
        contacts.clear();

        Cursor cursor = ContactsHelper.getPhoneCursor(context);
        // With no cursor, listeners still get the load broadcast, but contacts is empty and
        // contactsCopy keeps its previous contents.
        if (cursor == null) {
            // Notify listeners even when no cursor is available
            GarverenApplication.getInstance().sendBroadcast(
                    new Intent("com.garveren.contacts.load"));
        } else {
            // Keys are normalised numbers already taken. The first row with a given number wins,
            // and later rows with the same number are skipped even if they belong to another
            // contact.
            HashMap map = new HashMap();

            // The cursor's column layout differs by SDK: the contact ID is column 4 from FROYO on
            // and column 3 before it, while name and number are columns 1 and 2 in both.
            if (DefaultsState.sdkVersion >= Build.VERSION_CODES.FROYO) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    String contactId = cursor.getString(4);
                    String rawNumber = cursor.getString(2);
                    String normalized = null;
                    if (rawNumber != null && rawNumber.length() > 0) {
                        // Trimming and punctuation removal run only for a non-empty raw number; a
                        // null or empty one reaches normalizeNumber as null.
                        normalized = stripPunctuation(rawNumber.trim());
                    }
                    normalized = LoginStateNotifier.normalizeNumber(normalized);
                    // Rows whose number normalises to null or empty are dropped entirely.
                    if (normalized != null && normalized.length() != 0) {
                        if (!map.keySet().contains(normalized)) {
                            map.put(normalized, "");
                            String displayName = cursor.getString(1);
                            // A contact with no name is shown and indexed by its number instead.
                            if (displayName == null || displayName.length() == 0) {
                                displayName = normalized;
                            }
                            ContactItem item = new ContactItem();
                            item.setContactId(contactId);
                            item.setName(displayName);
                            ContentUris.withAppendedId(
                                    ContactsContract.Contacts.CONTENT_URI,
                                    Long.parseLong(contactId));
                            item.setPhoto(ContactsHelper.getContactPhoto(context, contactId));
                            item.setDisplayName(displayName);
                            item.setPhone(normalized);
                            // The four results are stored by position into pinyin (0),
                            // pinyinInitials (1), pinyinDigits (2) and initialsDigits (3).
                            String[] pinyinResult = PinyinUtil.getInstance().toPinyin(displayName);
                            item.pinyinDigits = pinyinResult[2];
                            item.initialsDigits = pinyinResult[3];
                            item.pinyin = pinyinResult[0];
                            item.pinyinInitials = pinyinResult[1];
                            // The index letter comes from the first pinyin character; an empty
                            // pinyin puts the contact under #.
                            if (pinyinResult[0].length() > 0) {
                                String firstChar = new StringBuilder().append(pinyinResult[0].toCharArray()[0]).toString();
                                item.indexLetter = PinyinUtil.getInstance().getLetterIndex(firstChar);
                            } else {
                                item.indexLetter = "#";
                            }
                            AppLogger.log(new StringBuilder()
                                    .append("contactItem-->").append(item.getContactId())
                                    .append(" , -->").append(item.getPhone())
                                    .append(" , -->").append(item.getPhone())
                                    .append(", -->").append(item.getDisplayName()).toString());
                            // Only consecutive rows with the same contact ID are merged. The
                            // previous entry's number is moved into groupedContacts and that entry
                            // is removed, so the newest row stands for the contact. For rows (7,
                            // 111), (7, 222), (8, 333), the list ends as 7/222 and 8/333, with
                            // groupedContacts mapping 7 to [111].
                            if (contacts.size() > 0) {
                                // Check if this contact ID matches the current group
                                ContactItem lastItem = (ContactItem) contacts.get(contacts.size() - 1);
                                if (lastItem.getContactId().equals(item.getContactId())) {
                                    lastItem = (ContactItem) contacts.get(contacts.size() - 1);
                                    ArrayList groupList = (ArrayList) groupedContacts.get(lastItem.getContactId());
                                    if (groupList == null) {
                                        ArrayList newGroup = new ArrayList();
                                        newGroup.add(lastItem.getPhone());
                                        groupedContacts.put(lastItem.getContactId(), newGroup);
                                    } else {
                                        groupList.add(lastItem.getPhone());
                                    }
                                    contacts.remove(contacts.size() - 1);
                                }
                            }
                            contacts.add(item);
                        }
                    }
                }
            } else {
                // Same steps as the branch above, except the contact ID is read from column 3 and
                // the name is read before the number is normalised.
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    String contactId = cursor.getString(3);
                    String displayName = cursor.getString(1);
                    String rawNumber = cursor.getString(2);
                    String normalized = null;
                    if (rawNumber != null && rawNumber.length() > 0) {
                        normalized = stripPunctuation(rawNumber.trim());
                    }
                    normalized = LoginStateNotifier.normalizeNumber(normalized);
                    if (normalized != null && normalized.length() != 0) {
                        if (!map.keySet().contains(normalized)) {
                            map.put(normalized, "");
                            if (displayName == null || displayName.length() == 0) {
                                displayName = normalized;
                            }
                            ContactItem item = new ContactItem();
                            item.setContactId(contactId);
                            item.setName(displayName);
                            ContentUris.withAppendedId(
                                    ContactsContract.Contacts.CONTENT_URI,
                                    Long.parseLong(contactId));
                            item.setPhoto(ContactsHelper.getContactPhoto(context, contactId));
                            item.setDisplayName(displayName);
                            item.setPhone(normalized);
                            String[] pinyinResult = PinyinUtil.getInstance().toPinyin(displayName);
                            item.pinyinDigits = pinyinResult[2];
                            item.initialsDigits = pinyinResult[3];
                            item.pinyin = pinyinResult[0];
                            item.pinyinInitials = pinyinResult[1];
                            if (pinyinResult[0].length() > 0) {
                                String firstChar = new StringBuilder().append(pinyinResult[0].toCharArray()[0]).toString();
                                item.indexLetter = PinyinUtil.getInstance().getLetterIndex(firstChar);
                            } else {
                                item.indexLetter = "#";
                            }
                            AppLogger.log(new StringBuilder()
                                    .append("contactItem > 8-->").append(i)
                                    .append("getContact_id -->").append(item.getContactId())
                                    .append(" , -->").append(item.getPhone())
                                    .append(" , -->").append(item.getPhone())
                                    .append(", -->").append(item.getDisplayName()).toString());
                            if (contacts != null && contacts.size() > 0) {
                                ContactItem lastItem = (ContactItem) contacts.get(contacts.size() - 1);
                                if (lastItem.getContactId().equals(item.getContactId())) {
                                    lastItem = (ContactItem) contacts.get(contacts.size() - 1);
                                    ArrayList groupList = (ArrayList) groupedContacts.get(lastItem.getContactId());
                                    if (groupList == null) {
                                        ArrayList newGroup = new ArrayList();
                                        newGroup.add(lastItem.getPhone());
                                        groupedContacts.put(lastItem.getContactId(), newGroup);
                                    } else {
                                        groupList.add(lastItem.getPhone());
                                    }
                                    contacts.remove(contacts.size() - 1);
                                }
                            }
                            contacts.add(item);
                        }
                    }
                }
            }

            // Close the cursor and release PinyinUtil resources
            try {
                // Closing happens only after the loop; any exception from close is printed and
                // does not stop publishing.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Placed after the loop because every row above calls toPinyin and getLetterIndex on
            // this instance.
            PinyinUtil.getInstance().close();

            // Sort contacts by index letter
            Collections.sort(contacts, new ContactComparator());
            // Sorting happens before publishing, so contactsCopy and the broadcast get the sorted
            // list; loaded becomes true only after the broadcast is sent.
            publishContacts(context);
            loaded = true;
            // map is local to this call, so clearing it only frees memory early.
            map.clear();
        }
    }

    // ================================================================================================
    // Phone Number Lookups (Reverse Lookup)
    // ================================================================================================

    /**
     * Look up a contact's display name by phone number.
     *
     * @param context Application context for ContentResolver access.
     * @param phoneNumber The phone number to look up.
     * @return The contact's display name, or empty string if not found.
     */
    public static String getContactNameByPhone(Context context, String phoneNumber) {
        // Same lookup as getContactIdByPhone, but it returns the first row's display_name. With no
        // match, or a null or empty input, it returns an empty string rather than -1.
        ContentResolver resolver = context.getContentResolver();
        String contactName = "";

        if (phoneNumber != null && phoneNumber.length() > 0) {
            String formatted = LoginStateNotifier.formatNumber(phoneNumber);

            String[] projection = { "display_name" };

            Uri uri = Uri.withAppendedPath(
                    ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(formatted));

            Cursor cursor = resolver.query(uri, projection, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    contactName = cursor.getString(0);
                }
            }

            if (cursor != null) {
                cursor.close();
            }
        }

        return contactName;
    }

    // ================================================================================================
    // Contacts List Publishing
    // ================================================================================================

    public static void publishContacts(Context context) {
        // contactsCopy is refilled with the same ContactItem objects, so it is a separate list
        // holding shared items; clearing contacts at the start of the next load leaves it intact.
        ContactsManager.contactsCopy.clear();
        ContactsManager.contactsCopy.addAll(contacts);

        // Notify that contacts have been loaded/refreshed
        GarverenApplication.getInstance().sendBroadcast(
                new Intent("com.garveren.contacts.load"));
    }

    /**
     * Returns one StringPair per distinct normalised number of the given contact, with first
     * holding the display name and second the number. An empty list means no rows or no cursor.
     */
    public static ArrayList getPhonesByContactId(Context context, String contactId) {
        Cursor cursor = null;
        HashMap phoneSet = new HashMap();
        ArrayList phones = new ArrayList();

        try {
            final String displayNameColumn = "display_name";
            cursor = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ "data1", "data2", "data3", displayNameColumn },
                    "contact_id = ?", new String[]{ String.valueOf(contactId) }, null);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // Rows are read with do-while after moveToFirst, which is valid only because
                    // getCount was checked to be above zero.
                    cursor.moveToFirst();
                    do {
                        StringPair pair = new StringPair();
                        // Numbers are cleaned the same way as in loadContacts, so duplicates such
                        // as 138 0013 8000 and 13800138000 collapse into one entry.
                        String phoneValue = LoginStateNotifier.normalizeNumber(stripPunctuation(cursor.getString(cursor.getColumnIndex("data1"))));
                        String nameValue = cursor.getString(cursor.getColumnIndex(displayNameColumn));
                        if (!phoneSet.keySet().contains(phoneValue)) {
                            phoneSet.put(phoneValue, "");
                            pair.second = phoneValue;
                            pair.first = nameValue;
                            phones.add(pair);
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (SQLiteException e) {
            // An SQLiteException returns the pairs collected so far; the finally block still
            // closes the cursor before that return completes.
            e.printStackTrace();
            return phones;
        } finally {
            phoneSet.clear();
            if (cursor != null) {
                cursor.close();
            }
        }

        return phones;
    }
}
