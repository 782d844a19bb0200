/*
 * Requests the store page JSON through HttpUtil on the calling thread, logs it, and passes the
 * integer result with the whole reply text to the callback. A null reply, or one without "result",
 * reaches no callback.
 */
package unnamed;

import android.content.Context;

import com.garveren.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the store tab's page (banners, promotion pictures, nearby goods, shops, recommended
 * goods) from mallv4/getindex. Every reply that carries "result" reaches the callback.
 */
public class StoreRequest {
	public static void load(Context context, RequestCallback callback) {
		// The path is fixed and takes no parameters, so every call loads the same first page.
		String url = AppUtils.getPrimaryBaseUrl() + "mallv4/getindex";
		JSONObject json = HttpUtil.getJson(context, url);
		AppLogger.debug("store json--->" + json);
		if (json != null && json.has("result")) {
			try {
				// A "result" that is not an integer throws JSONException, so the callback is
				// skipped.
				callback.onResult(json.getInt("result"), json.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
