/*
 * Synchronous form of the game request: it fetches the given URL on the calling thread, so it must
 * run off the UI thread. It calls back only on result 0, passing the whole JSON text, so callback
 * must be non-null whenever that can happen.
 */
package unnamed;

import android.content.Context;

import com.garveren.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class GameResultHandler {
	public static void sendRequest(Context context, String url, final ResultCallback callback) {
		JSONObject json = HttpUtil.getJson(context, url.toString());
		AppLogger.debug("JSONObject5645--->"+json+"url-->>"+url.toString());
		if(json != null && json.has("result"))
		{
			try {
				int result = json.getInt("result");
				switch (result) {
				case 0:
					callback.onResult(result, json.toString());
					break;
				default:
					AppLogger.debug("GameJson-->>服务器没有数据返回");
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
