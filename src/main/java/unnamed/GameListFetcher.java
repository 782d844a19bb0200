/*
 * A Runnable, started on its own thread by GameListLauncher, that requests "tools/list" under the
 * primary base URL. Only when the reply's "result" is 0 does it pass the whole JSON reply, as a
 * string, to the callback. A null reply, any other result, or a malformed URL or JSON only logs,
 * and the callback is then never called.
 */
package unnamed;

import android.content.Context;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import com.garveren.AppLogger;

class GameListFetcher implements Runnable {
    private final Context context;
    private final GameListCallback callback;

    GameListFetcher(Context context, GameListCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        String baseUrl = AppUtils.getPrimaryBaseUrl();
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("tools/list");
        urlBuilder.insert(0, baseUrl);
        try {
            URL url = new URL(urlBuilder.toString());
            AppLogger.log("url0011-->>" + url);
            JSONObject json = HttpUtil.getJson(this.context, url.toString());
            AppLogger.log("GamesHttp7811655222--->" + json);
            if (json != null && json.has("result")) {
                int resultCode = json.getInt("result");
                switch (resultCode) {
                    case 0:
                        String content = json.toString();
                        AppLogger.log("content84464112121" + content);
                        if (this.callback != null) {
                            // When started through GameListLauncher, this runs on the background
                            // thread, so any UI work in the callback must be posted to the main
                            // thread.
                            this.callback.onGameListResult(resultCode, content);
                        }
                        break;
                    default:
                        AppLogger.log("GameJson-->>服务器没有数据返回");
                        break;
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
