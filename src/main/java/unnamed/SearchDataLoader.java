/*
 * Builds the gettag search URL on the primary base URL with the name URL-encoded as UTF-8, then
 * leaves the request and the reply to ItemResultHandler.
 */
package unnamed;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Searches goods by name: the first page of mallv4/gettag filtered by "name", whose reply lists
 * "goodsname" (the next pages are gettag?pg=N&name=...).
 */
public class SearchDataLoader {
	public static void load(Context context, ItemResultCallback callback, String name) {
		try {
			// Encoding turns spaces into '+' and non-ASCII characters into %XX escapes, so a
			// Chinese name survives in the query string.
			String url = AppUtils.getPrimaryBaseUrl() + "mallv4/gettag?name=" + URLEncoder.encode(name, "UTF-8");
			ItemResultHandler.sendItemRequest(context, url, callback);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
