/*
 * Reads the cached reply text from prefs and passes it to BalanceLoader.parseBalance; an empty or
 * absent entry returns null before any parsing.
 */
package unnamed;

import android.content.Context;

import com.garveren.GarverenApplication;

/**
 * Gives the balance of the last successful query, kept in prefs "balance_info", when a new query
 * fails. Null when there is none.
 */
public class PackageQueryProvider {
	public static PackageQuery getInstance() {
		Context ctx = GarverenApplication.getInstance().getApplicationContext();
		// An absent key reads as "" through the default and is handled by the check below.
		String cached = ctx.getSharedPreferences("com.garveren.prefs", Context.MODE_PRIVATE).getString("balance_info", "");
		if (cached.length() == 0) {
			return null;
		}
		return BalanceLoader.parseBalance(cached);
	}
}
