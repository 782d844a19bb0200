/*
 * Runnable that requests the game list from the primary base URL plus "game/" and hands the raw
 * JSON text to the callback when the server reports result 0. It runs on the thread started by
 * GameFetchStarter, so the callback also runs there and not on the UI thread. A null reply, a
 * reply without "result", or any non-zero result ends after logging, and the callback is not
 * called.
 */
package unnamed;

import android.content.Context;

import com.garveren.AppLogger;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

class GameListTask implements Runnable {
    private final Context context;
    private final GameCallback callback;

    GameListTask(Context context, GameCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void run() {
        String host = AppUtils.getPrimaryBaseUrl();
        StringBuilder sb = new StringBuilder();
        sb.append("game/");
        sb.insert(0, host);
        try {
            URL url = new URL(sb.toString());
            JSONObject json = HttpUtil.getJson(this.context, url.toString());
            AppLogger.debug("GamesHttp json--->"+json);
            if(json != null && json.has("result"))
            {
                int result = json.getInt("result");
                switch (result) {
                    case 0:
                        String content = json.toString();
                        AppLogger.debug("content84464112121"+content);
                        // A null callback is allowed; the result is then dropped.
                        if (callback != null)
                            callback.onGameResult(result, content);
                        break;
                    default:
                        AppLogger.debug("GameJson-->>服务器没有数据返回");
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
