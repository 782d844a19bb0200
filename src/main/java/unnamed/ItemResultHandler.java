/*
 * Synchronous item-data request that, unlike the game handlers, reports every parsed code: result
 * 0 and any other server code both pass the code and JSON text, and a null reply or one without
 * "result" gives -1. Only a non-integer "result" ends without a callback.
 */
package unnamed;

import android.content.Context;

import com.garveren.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemResultHandler {
	public static void sendItemRequest(Context context, String url, final ItemResultCallback callback) {
		JSONObject json = HttpUtil.getJson(context, url.toString());
		AppLogger.debug("JSONObject1455--->"+json);
		if(json != null && json.has("result"))
		{
			try {
				int result = json.getInt("result");
				switch (result) {
				case 0:
					callback.onDataResult(result, json.toString());
					break;
				default:
					AppLogger.debug("GameJson-->>服务器没有数据返回");
					// Non-zero codes are forwarded as well, so the callback has to tell success
					// from failure itself.
					callback.onDataResult(result, json.toString());
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// No reply counts as -1, which the callback maps like a failure code.
		else callback.onDataResult(-1, null);
	}
	
}
