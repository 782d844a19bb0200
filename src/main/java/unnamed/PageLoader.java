/*
 * Fetches the URL's JSON through HttpUtil, which returns the reply directly and so blocks the
 * calling thread, logs it, and passes the integer result with the full reply text to the callback.
 */
package unnamed;

import android.content.Context;

import com.garveren.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the next page of a goods list. Every reply that carries "result" reaches the callback,
 * which handles the codes other than 0.
 */
public class PageLoader {
	public static void loadPage(Context context, String url, PageResultCallback callback) {
		JSONObject json = HttpUtil.getJson(context, url);
		AppLogger.debug("nextpage json--->" + json);
		// A null reply, or one without "result", never reaches the callback.
		if (json != null && json.has("result")) {
			try {
				// A "result" that is not an integer throws JSONException, so the callback is
				// skipped.
				callback.onNextPageResult(json.getInt("result"), json.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
