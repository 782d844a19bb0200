/*
 * Fetches the sys/config response once per run and applies two independent settings from it. The
 * mobilenum address is acted on only when result is 0 and the address differs from the stored one,
 * which starts a MobileNumCacheTask. ad_switch is applied whether or not result is 0.
 */
package unnamed;

import android.content.Context;

import com.garveren.AppLogger;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background task for fetching the system configuration from the server.
 */
class ConfigFetcher implements Runnable {

    private final Context context;

    /**
     * The context is handed on to HttpUtil and to any MobileNumCacheTask started.
     */
    ConfigFetcher(Context ctx) {
        context = ctx;
    }

    @Override
    public void run() {
        String baseUrl = AppUtils.getPrimaryBaseUrl();
        StringBuilder sb = new StringBuilder();
        sb.append("sys/config");
        try {
            URL url = new URL(sb.insert(0, baseUrl).toString());
            JSONObject jsonObject = HttpUtil.getJson(context, url.toString());
            // getInt throws JSONException for a non-integer result, which skips everything below,
            // including the ad switch.
            if (jsonObject != null && jsonObject.has("result")
                    && jsonObject.getInt("result") == 0) {
                if (jsonObject.has("mobilenum")) {
                    String mobileNumber = jsonObject.getString("mobilenum");
                    if (mobileNumber != null && mobileNumber.contains("http://")) {
                        String currentMobile = LoginStateNotifier.getMobileNum();
                        if (!currentMobile.equals(mobileNumber)) {
                            new Thread(new MobileNumCacheTask(this, context, mobileNumber)).start();
                        }
                    }
                }
            }
            if (jsonObject != null && jsonObject.has("ad_switch")) {
                AppLogger.log("ad_switch00-->>" + jsonObject.getInt("ad_switch"));
                // Values other than 0 and 1 leave adEnabled unchanged.
                if (jsonObject.getInt("ad_switch") == 0) {
                    AdConfig.adEnabled = false;
                } else if (jsonObject.getInt("ad_switch") == 1) {
                    AdConfig.adEnabled = true;
                }
            }
            AppLogger.log("logoutHttp json-->" + jsonObject + " , url-->" + url.toString());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
