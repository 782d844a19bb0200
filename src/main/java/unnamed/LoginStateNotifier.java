/*
 * Number checks are whole-string regular-expression matches, so a number with spaces, dashes or a
 * country code fails until extractNumber or formatNumber has cleaned it; formatNumber strips
 * separators and then passes the result to normalizeNumber. notifyLoginState only reads
 * UserSession and leaves the actual fetch to AdConfig. The three mobilenum methods share one key
 * in the prefs file com.garveren.prefs: get and save reach it through the application instance,
 * while clear uses the context it is given.
 */
package unnamed;

import android.content.Context;

import com.garveren.GarverenApplication;

/**
 * Phone number checks and clean-up, the step run after a sign-in, and the cached address of the
 * number attribution file (prefs key "mobilenum").
 */
public class LoginStateNotifier {

	/** A mobile number: 11 digits starting with 13 to 19. */
	public static boolean isMobileNumber(String number) {
		// String.matches must cover the whole string, so "13800138000" passes but "+8613800138000"
		// or "138 0013 8000" fails; null gives false rather than an exception.
		return number != null && number.matches("1[3-9]\\d{9}");
	}

	/** A landline with its area code: 0, then 9 to 11 more digits, for example 01088886666. */
	public static boolean isLandlineNumber(String number) {
		// Worked example: "01088886666" is 0, then 1, then nine digits, which falls inside the 8
		// to 10 range; a number without its leading 0 never matches.
		return number != null && number.matches("0[1-9]\\d{8,10}");
	}

	/** A short service number such as 95105888 or 10101234. */
	public static boolean isServiceNumber(String number) {
		// The prefix is 10, 11, 12, 95 or 96, followed by 3 to 6 digits, so totals run from 5 to 8
		// digits; 95105888 is 95 followed by six digits.
		return number != null && number.matches("(1[0-2]|9[56])\\d{3,6}");
	}

	/** The phone number an account signs in with. */
	public static boolean isValidPhone(String phone) {
		// Applies the same rule as isMobileNumber, so landlines and service numbers are refused
		// here.
		return isMobileNumber(phone);
	}

	/** A number the call-back can ring: a mobile, or a landline with its area code. */
	public static boolean isValidMobile(String number) {
		// Service numbers match neither branch, so the call-back refuses them.
		return isMobileNumber(number) || isLandlineNumber(number);
	}

	/** The digits of a dialled text such as "tel:138-0013-8000". */
	public static String extractNumber(String text) {
		if (text == null)
			return null;
		// The null guard returns before AppUtils.extractDigits is reached.
		return AppUtils.extractDigits(text);
	}

	/** Drops the country code (+86, 0086, 86) in front of a number; null stays null. */
	public static String normalizeNumber(String number) {
		if (number == null)
			return null;
		// Only the ends are trimmed, so spaces inside the number survive and can make the prefix
		// checks below miss.
		String result = number.trim();
		if (result.startsWith("+"))
			result = result.substring(1);
		// Worked example: "+008613800138000" loses "+" and then "0086", giving "13800138000"; this
		// branch cuts at any length.
		if (result.startsWith("0086")) {
			result = result.substring(4);
		} else if (result.startsWith("86") && result.length() == 13) {
			result = result.substring(2);
		}
		return result;
	}

	/** A number as looked up among the contacts: no spaces, dashes or brackets, no country code. */
	public static String formatNumber(String number) {
		if (number == null)
			return null;
		// Separators go first, so "(+86) 138-0013-8000" becomes "+8613800138000" and then
		// "13800138000".
		return normalizeNumber(number.replaceAll("[\\s\\-()]", ""));
	}

	/**
	 * Run after a sign-in or a registration: once a session exists, fetches the server
	 * configuration for it, which brings the ad switch and the address of the attribution file.
	 * A registration gives no session yet, so it fetches nothing.
	 */
	public static void notifyLoginState(Context context) {
		// Without a logged-in session nothing is fetched.
		if (UserSession.getInstance().isLoggedIn())
			AdConfig.startConfigFetch(context);
	}

	/** The address the attribution file was last downloaded from, or "". */
	public static String getMobileNum() {
		// An absent key reads as "" through the default.
		return GarverenApplication.getInstance().getApplicationContext()
				.getSharedPreferences("com.garveren.prefs", Context.MODE_PRIVATE).getString("mobilenum", "");
	}

	public static void saveMobileNum(String address) {
		// commit() writes synchronously; its boolean result is not checked.
		GarverenApplication.getInstance().getApplicationContext()
				.getSharedPreferences("com.garveren.prefs", Context.MODE_PRIVATE).edit()
				.putString("mobilenum", address).commit();
	}

	public static void clearMobileNum(Context context) {
		// Removes the same key from the same prefs file, through the given context rather than the
		// application instance.
		context.getSharedPreferences("com.garveren.prefs", Context.MODE_PRIVATE).edit().remove("mobilenum").commit();
	}
}
