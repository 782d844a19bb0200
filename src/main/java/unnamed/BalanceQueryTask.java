/*
 * Fetches the balance from base + "balance/" on the thread that runs it and hands the JSON text to
 * the callback only when the server's "result" is 0; other codes are only logged.
 */
package unnamed;

import android.content.Context;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import com.garveren.AppLogger;

class BalanceQueryTask implements Runnable {
    private final Context context;
    private final BalanceCallback callback;

    BalanceQueryTask(Context context, BalanceCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        String base = AppUtils.getPrimaryBaseUrl();
        int result = -1;
        StringBuilder bStr = new StringBuilder("balance/");
        try {
            bStr.insert(0, base);
            // Building a URL checks the address form, so a malformed base ends the task in the
            // MalformedURLException handler without calling back.
            URL url = new URL(new String(bStr.toString()));
            JSONObject json = HttpUtil.getJson(context, url.toString());
            AppLogger.log("GamesHttp json47565--->" + url.toString());
            if (json != null && json.has("result")) {
                result = json.getInt("result");
                switch (result) {
                    case 0: {
                        String content = json.toString();
                        AppLogger.log("content84464112121" + content);
                        // A null callback is allowed and the request still runs; the callback is
                        // invoked on this worker thread.
                        if (callback != null)
                            callback.onResponse(result, content);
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
