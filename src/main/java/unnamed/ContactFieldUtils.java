/*
 * Every conversion runs through toLabel and toType over a per-kind table indexed by the provider's
 * number. An unknown label gives 0 for types and -1 for IM protocols.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Turns the contact provider's type numbers into the labels kept in a backed-up book and back. A
 * standard type is kept as its name below (the same on every phone and language); a custom type
 * keeps its own label, and a label that names no standard type restores as a custom type.
 */
public class ContactFieldUtils {

	// indexed by the provider's TYPE_* constants; 0 is TYPE_CUSTOM
	private static final String[] PHONE_TYPES = { null, "home", "mobile", "work", "fax_work", "fax_home", "pager",
			"other", "callback", "car", "company_main", "isdn", "main", "other_fax", "radio", "telex", "tty_tdd",
			"work_mobile", "work_pager", "assistant", "mms" };
	/**
	 * Index 0 is null in each type table, so type 0 never maps to a name and always uses the
	 * custom label.
	 */
	private static final String[] EMAIL_TYPES = { null, "home", "work", "other", "mobile" };
	/**
	 * Tables are per kind: "home" is 4 here but 1 for phones.
	 */
	private static final String[] WEBSITE_TYPES = { null, "homepage", "blog", "profile", "home", "work", "ftp", "other" };
	private static final String[] RELATION_TYPES = { null, "assistant", "brother", "child", "domestic_partner",
			"father", "friend", "manager", "mother", "parent", "partner", "referred_by", "relative", "sister", "spouse" };
	private static final String[] ADDRESS_TYPES = { null, "home", "work", "other" };
	private static final String[] IM_TYPES = { null, "home", "work", "other" };
	// indexed by Im.PROTOCOL_*; -1 is PROTOCOL_CUSTOM
	private static final String[] IM_PROTOCOLS = { "aim", "msn", "yahoo", "skype", "qq", "google_talk", "icq",
			"jabber", "netmeeting" };

	private static String toLabel(String[] names, String custom, int type) {
		// The bounds check sends -1 and any type past the table's end to the custom label. E.g.
		// phone type 2 gives "mobile"; type 0 with "Gym" gives "Gym".
		if (type >= 0 && type < names.length && names[type] != null)
			return names[type];
		// An empty or null custom label becomes "custom".
		return custom == null || custom.length() == 0 ? "custom" : custom;
	}

	private static int toType(String[] names, String label, int customType) {
		// The match is exact and case-sensitive: "mobile" gives 2, "Mobile" gives the custom type.
		// "custom" also gives the custom type.
		for (int i = 0; i < names.length; i++) {
			if (names[i] != null && names[i].equals(label))
				return i;
		}
		return customType;
	}

	public static String getPhoneLabel(Context ctx, String label, int type) {
		return toLabel(PHONE_TYPES, label, type);
	}

	public static int phoneType(Context ctx, String label) {
		return toType(PHONE_TYPES, label, 0);
	}

	public static String getEmailLabel(Context ctx, String label, int type) {
		return toLabel(EMAIL_TYPES, label, type);
	}

	public static int emailType(Context ctx, String label) {
		return toType(EMAIL_TYPES, label, 0);
	}

	public static String getWebsiteLabel(Context ctx, String label, int type) {
		return toLabel(WEBSITE_TYPES, label, type);
	}

	public static int websiteType(Context ctx, String label) {
		return toType(WEBSITE_TYPES, label, 0);
	}

	public static String getRelationLabel(String label, int type) {
		return toLabel(RELATION_TYPES, label, type);
	}

	public static int relationType(String label) {
		return toType(RELATION_TYPES, label, 0);
	}

	public static String getAddressLabel(Context ctx, String label, int type) {
		return toLabel(ADDRESS_TYPES, label, type);
	}

	public static int addressType(Context ctx, String label) {
		return toType(ADDRESS_TYPES, label, 0);
	}

	public static String getImLabel(Context ctx, String label, int type) {
		return toLabel(IM_TYPES, label, type);
	}

	public static int imType(Context ctx, String label) {
		return toType(IM_TYPES, label, 0);
	}

	public static String getImProtocol(String customProtocol, int protocol) {
		return toLabel(IM_PROTOCOLS, customProtocol, protocol);
	}

	public static int imProtocolType(String protocol) {
		// E.g. "qq" gives 4; an unknown protocol gives -1.
		return toType(IM_PROTOCOLS, protocol, -1);
	}

	/**
	 * The folder contact photos are written to, made when missing. Ends with a separator.
	 */
	public static String getPhotoDirectory() {
		File dir = new File(UserStore.getStorageDirectory() + "/photo");
		if (!dir.exists())
			dir.mkdirs();
		// The trailing separator lets callers append a file name directly.
		return dir.getAbsolutePath() + "/";
	}

	public static void writeBytesToFile(byte[] data, String path) {
		FileOutputStream out = null;
		try {
			// Replaces any existing file. An error is only printed, so callers cannot tell the
			// write failed, and a partial file may remain.
			out = new FileOutputStream(path);
			out.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
