package unnamed;

import android.content.Context;

import com.garveren.AppLogger;
import com.garveren.GarverenApplication;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Number location ("归属地") and area code, read from the attribution file that MobileNumCacheTask
 * downloads to getAttributionUrl(). The file is UTF-8 text, one record a line, fields split by
 * ",", blank lines and lines starting with "#" skipped:
 * <pre>
 * L,&lt;code&gt;,&lt;location&gt;       a location, e.g. L,2,广东深圳
 * A,&lt;area code&gt;,&lt;code&gt;      a location's area code without its leading 0, e.g. A,755,2
 * M,&lt;low&gt;,&lt;high&gt;,&lt;code&gt;    mobile numbers whose first 7 digits lie in low..high, e.g. M,1380000,1380999,2
 * O,&lt;prefix&gt;,&lt;carrier&gt;      the carrier of the mobile numbers starting with those 3 digits, e.g. O,138,移动
 * </pre>
 * reload = true reads the file again (it has just been replaced); otherwise it is read once.
 */
public class AttributionProvider {

	/**
	 * Created lazily on the first getInstance; all lookups share its tables.
	 */
	private static AttributionProvider instance;

	/**
	 * Filled by load in file order. Every lookup is a linear scan where the first match wins.
	 */
	private final ArrayList<ShortStringEntry> locations = new ArrayList<ShortStringEntry>();
	private final ArrayList<ShortPairRecord> areaCodes = new ArrayList<ShortPairRecord>();
	private final ArrayList<ShortIntRecord> mobileRanges = new ArrayList<ShortIntRecord>();
	private final ArrayList<ShortStringRecord> carriers = new ArrayList<ShortStringRecord>();
	/**
	 * Set only after a complete read, so a failed read is retried on the next lookup.
	 */
	private boolean loaded = false;

	public static synchronized AttributionProvider getInstance() {
		if (instance == null) {
			instance = new AttributionProvider();
		}
		return instance;
	}

	public String getAttributionUrl() {
		return GarverenApplication.getInstance().getFilesDir().getAbsolutePath() + "/mobilenum.dat";
	}

	/**
	 * The location of a mobile number followed by its carrier, e.g. "广东深圳 移动", or the location
	 * of a landline's area code; "" when the file does not know the number.
	 */
	public synchronized String getAttribution(Context context, String number, boolean reload) {
		// Example: 13800123456 gives the first seven digits 1380012. That lies in
		// M,1380000,1380999,2, so code 2 maps to 广东深圳. Prefix 138 adds " 移动", giving "广东深圳 移动".
		load(reload);
		number = LoginStateNotifier.formatNumber(number);
		if (LoginStateNotifier.isMobileNumber(number)) {
			String carrier = "";
			for (ShortStringRecord record : carriers) {
				if (record.code == Integer.parseInt(number.substring(0, 3))) {
					carrier = " " + record.value;
					break;
				}
			}
			// trim drops the leading space when the location is unknown but the carrier is known,
			// giving just "移动".
			return (locationName(mobileLocation(number)) + carrier).trim();
		}
		ShortPairRecord area = landlineArea(number);
		// Example: 0755… matches A,755,2, and code 2 maps to 广东深圳.
		return area == null ? "" : locationName(area.second);
	}

	/**
	 * The area code without its leading 0 (e.g. "755") of a mobile number's location or of a
	 * landline; "" when unknown.
	 */
	public synchronized String queryAreaCode(Context context, String number, boolean reload) {
		load(reload);
		number = LoginStateNotifier.formatNumber(number);
		ShortPairRecord area = null;
		if (LoginStateNotifier.isMobileNumber(number)) {
			int code = mobileLocation(number);
			// When several A records share one location code, the first in the file is the one
			// returned.
			for (ShortPairRecord record : areaCodes) {
				if (record.second == code) {
					area = record;
					break;
				}
			}
		} else {
			area = landlineArea(number);
		}
		// Returned without the leading 0, e.g. "755".
		return area == null ? "" : String.valueOf(area.first);
	}

	private int mobileLocation(String number) {
		int prefix = Integer.parseInt(number.substring(0, 7));
		for (ShortIntRecord range : mobileRanges) {
			if (prefix >= range.low && prefix <= range.high) {
				return range.kind;
			}
		}
		// -1 stands for no matching range; callers look it up like any other code.
		return -1;
	}

	private ShortPairRecord landlineArea(String number) {
		if (number != null && number.startsWith("0")) {
			for (ShortPairRecord record : areaCodes) {
				// The first area code that prefixes the number wins. A shorter code listed earlier
				// therefore hides a longer code that starts with it.
				if (number.startsWith("0" + record.first)) {
					return record;
				}
			}
		}
		return null;
	}

	private String locationName(int code) {
		for (ShortStringEntry entry : locations) {
			if (entry.code == code) {
				return entry.value;
			}
		}
		return "";
	}

	private void load(boolean reload) {
		if (loaded && !reload) {
			return;
		}
		// Cleared before reading, so a reload replaces the old tables instead of adding to them.
		locations.clear();
		areaCodes.clear();
		mobileRanges.clear();
		carriers.clear();
		BufferedReader reader = null;
		try {
			// Read as UTF-8 because the location and carrier names are Chinese text.
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(getAttributionUrl()), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// A blank line splits to [""] and a "#" line starts with "#"; neither matches a
				// tag, so both are skipped. Lines with too few fields are skipped silently.
				String[] fields = line.trim().split(",");
				try {
					if (fields[0].equals("L") && fields.length >= 3) {
						ShortStringEntry entry = new ShortStringEntry(this);
						// Short.parseShort throws on values above 32767 or on non-digits; such a
						// line is logged and skipped.
						entry.code = Short.parseShort(fields[1].trim());
						entry.value = fields[2].trim();
						locations.add(entry);
					} else if (fields[0].equals("A") && fields.length >= 3) {
						ShortPairRecord record = new ShortPairRecord(this);
						record.first = Short.parseShort(fields[1].trim());
						record.second = Short.parseShort(fields[2].trim());
						areaCodes.add(record);
					} else if (fields[0].equals("M") && fields.length >= 4) {
						ShortIntRecord range = new ShortIntRecord(this);
						range.low = Integer.parseInt(fields[1].trim());
						range.high = Integer.parseInt(fields[2].trim());
						range.kind = Short.parseShort(fields[3].trim());
						mobileRanges.add(range);
					} else if (fields[0].equals("O") && fields.length >= 3) {
						ShortStringRecord record = new ShortStringRecord(this);
						record.code = Short.parseShort(fields[1].trim());
						record.value = fields[2].trim();
						carriers.add(record);
					}
				} catch (NumberFormatException e) {
					AppLogger.log("attribution line skipped: " + line);
				}
			}
			// A read that stops partway leaves whatever was added so far, with loaded still false.
			loaded = true;
		} catch (IOException e) {
			// No file yet: it is read again at the next lookup.
			AppLogger.log("attribution file not read: " + e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
