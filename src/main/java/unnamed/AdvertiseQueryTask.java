/*
 * Requests advertisement data from the "sys/getad" endpoint, without a resolution parameter, and
 * passes the response code plus the full JSON text to the callback.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import com.garveren.AppLogger;

class AdvertiseQueryTask implements Runnable {
    private final Context context;
    private final ResponseCallback callback;

    AdvertiseQueryTask(Context context, ResponseCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        String base = AppUtils.getPrimaryBaseUrl();
        StringBuffer bStr = new StringBuffer(base + "sys/getad");

        try {
            String url = new String(bStr.toString());
            JSONObject result = HttpUtil.getJson(context, url);

            // String.valueOf turns a null response into "null", so the log line still works, but
            // the callback is skipped in that case.
            String content = String.valueOf(result);
            AppLogger.log("bStr-->>" + bStr.toString() + " ,content==>>" + content);

            if (result != null && result.has("result")) {
                int ret = result.getInt("result");
                // Runs on this worker thread for any code, not only 0.
                callback.onResponse(ret, content);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
