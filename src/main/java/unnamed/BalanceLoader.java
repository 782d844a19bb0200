/*
 * One blocking request: it builds the URL, fetches JSON through HttpUtil, parses it, caches it,
 * and always reports back through the callback.
 */
package unnamed;

import android.content.Context;

import com.garveren.AppLogger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the balance, its validity and the packages from balance/query. Runs on the caller's
 * thread. A reply with result 0 is kept in prefs "balance_info" for PackageQueryProvider.
 */
public class BalanceLoader {

	public static void load(Context context, PackageCallback callback) {
		String baseUrl = AppUtils.getPrimaryBaseUrl();
		StringBuilder sb = new StringBuilder();
		sb.append("balance/query");
		// Stays -1 when there is no reply, no "result" key, or one of the caught exceptions
		// occurs. The callback then gets -1 and a null query.
		int resultCode = -1;
		PackageQuery query = null;
		try {
			// The URL is the base URL followed by "balance/query". A malformed result ends in
			// MalformedURLException and -1.
			URL url = new URL(sb.insert(0, baseUrl).toString());
			JSONObject jsonObject = HttpUtil.getJson(context, url.toString());
			AppLogger.log("balance query json-->" + jsonObject);
			if (jsonObject != null && jsonObject.has("result")) {
				resultCode = jsonObject.getInt("result");
				if (resultCode == 0) {
					// query can still be null with result 0 if "balance" is missing. The raw reply
					// is cached regardless.
					query = parseBalance(jsonObject.toString());
					context.getSharedPreferences("com.garveren.prefs", Context.MODE_PRIVATE).edit()
							.putString("balance_info", jsonObject.toString()).commit();
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Called once on the caller's thread after success and after the caught failures alike.
		if (callback != null) callback.onPackageResult(resultCode, query);
	}

	/**
	 * Reads "balance", "validity" and "packages" (name, code, start, end, surplus); the packages
	 * go to PackageCache. Null when the text is not a balance reply.
	 */
	static PackageQuery parseBalance(String content) {
		try {
			JSONObject jsonObject = new JSONObject(content);
			ArrayList packages = new ArrayList();
			// A missing array still leads to PackageCache receiving an empty list.
			JSONArray packageArray = jsonObject.optJSONArray("packages");
			if (packageArray != null) {
				for (int i = 0; i < packageArray.length(); i++) {
					JSONObject item = packageArray.getJSONObject(i);
					// A missing name stays null, missing code/start/end become "", and a missing
					// surplus becomes -1.
					packages.add(new PackageInfo(item.optString("name", null), item.optString("code"),
							item.optString("start"), item.optString("end"), item.optInt("surplus", -1)));
				}
			}
			// The packages are stored before "balance" is read. A reply without "balance"
			// therefore still replaces the cached packages, and the method returns null.
			PackageCache.setPackages(packages);
			return new PackageQuery(jsonObject.getDouble("balance"), jsonObject.optString("validity"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
