/*
 * Groups call actions and call-related settings, all stored in the same private preferences file.
 * dialNumber decides whether to open the in-app conversation screen or hand the number to the
 * system dialer. It bases this on the number's length, prefix and format, and on the user's own
 * number and area code. setShowNum and requestCallback each send a single GET, built as the
 * primary base URL plus a path and query. They wait for HttpUtil.getJson on the calling thread and
 * swallow URL and JSON errors. The remaining methods read and write boolean or int preferences,
 * each with its own default.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import com.garveren.AppLogger;
import com.garveren.GarverenApplication;
import com.garveren.defaults.NetworkUtils;
import com.garveren.mak_money.ConversationActivity;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

// ========================================================================================================
// CallHelper - Phone dialing, callback requests, and call-related preferences.
// ========================================================================================================

public class CallHelper {

    public static String defaultText = "";
    public static String cachedText = "";

    /**
     * Stores status under show_num whenever no exception occurs, whatever result the server
     * returns and even when the response is null; getShowNum later reads that value back.
     */
    public static void setShowNum(final Context context, final int status) {
        String baseUrl = AppUtils.getPrimaryBaseUrl();
        StringBuilder apiPath = new StringBuilder();
        apiPath.append("user/set_shownum");
        apiPath.append("?status=").append(status);
        try {
            // The query string is built first and the base URL prepended, so status 0 gives base +
            // user/set_shownum?status=0.
            URL url = new URL(apiPath.insert(0, baseUrl).toString());
            JSONObject jsonObject = HttpUtil.getJson(context, url.toString());
            if (jsonObject != null && jsonObject.has("result")) {
                jsonObject.getInt("result");
            }

            AppLogger.log("sendCallerid json-->" + jsonObject + " , url-->" + url.toString());
            context.getSharedPreferences("com.garveren.prefs", Context.MODE_PRIVATE).edit().putInt("show_num", status).commit();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void dialNumber(Context context, String phoneNumber) {
        // The first three checks each end with a toast: empty or null number, no network, then a
        // number equal to the logged-in user's.
        if (phoneNumber == null || phoneNumber.length() == 0) {
            Toast.makeText(context, "号码不能为空!", Toast.LENGTH_SHORT).show();
        } else if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, "无网络状态!", Toast.LENGTH_SHORT).show();
        } else if (phoneNumber.equals(UserSession.getInstance().getPhone())) {
            Toast.makeText(context, "不能拨打自己的号码!", Toast.LENGTH_SHORT).show();
        } else if (phoneNumber.length() > 5 && !phoneNumber.startsWith("400") && !phoneNumber.startsWith("800")) {
            if (LoginStateNotifier.isServiceNumber(phoneNumber) || LoginStateNotifier.isValidMobile(phoneNumber)) {
                Intent intent = new Intent(context, ConversationActivity.class);
                intent.putExtra("phone", phoneNumber);
                context.startActivity(intent);
            } else if (phoneNumber.length() > 11) {
                Toast.makeText(context, "无效号码!", Toast.LENGTH_SHORT).show();
            } else {
                // A short local number gets the user's area code prepended, e.g. area code 010 and
                // 12345678 become 01012345678, which is then checked as a whole.
                String areaCode = UserSession.getInstance().getAreaCode();
                if (areaCode.equals("")) {
                    Toast.makeText(context, "请设置区号!", Toast.LENGTH_SHORT).show();
                } else if (LoginStateNotifier.isValidMobile(areaCode + phoneNumber)) {
                    Intent intent = new Intent(context, ConversationActivity.class);
                    intent.putExtra("phone", areaCode + phoneNumber);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "无效号码!", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Placing a call directly with ACTION_CALL needs the CALL_PHONE permission; without it
            // startActivity throws a SecurityException.
            Uri telUri = Uri.parse("tel:" + phoneNumber);
            Intent callIntent = new Intent("android.intent.action.CALL", telUri);
            context.startActivity(callIntent);
        }
    }

    public static void requestCallback(Context context, String targetNumber, RechargeCallback callback) {
        String baseUrl = AppUtils.getPrimaryBaseUrl();
        StringBuilder apiPath = new StringBuilder();
        apiPath.append("dial/callback");
        // targetNumber is appended as given, without URL encoding.
        apiPath.append("?callto=").append(targetNumber);
        // resultCode stays -1 when the URL is malformed, the response is null, it lacks result, or
        // result is not an int. The callback, if given, is called exactly once with that code on
        // the calling thread.
        int resultCode = -1;
        try {
            URL url = new URL(apiPath.insert(0, baseUrl).toString());
            AppLogger.log("getHttpCallBack  , url-->" + url.toString() + "getUserSSid()-->" + System.currentTimeMillis());
            JSONObject jsonObject = HttpUtil.getJson(context, url.toString());
            if (jsonObject != null && jsonObject.has("result")) {
                resultCode = jsonObject.getInt("result");
            }

            AppLogger.log("getHttpCallBack  ,result-->" + resultCode + "system.currentime" + System.currentTimeMillis());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (callback != null) callback.handleCallback(resultCode);
    }

    // ================================================================================================
    // Call Settings (SharedPreferences)
    // ================================================================================================

    /**
     * Save the "dial_key" setting.
     */
    public static void setDialEnabled(boolean enabled) {
        // Each accessor fetches the application context itself, so these settings can be read or
        // written without passing a context.
        Context ctx = GarverenApplication.getInstance().getApplicationContext();
        SharedPreferences prefs = ctx.getSharedPreferences("com.garveren.prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("dial_key", enabled);
        // commit writes synchronously and returns only after the value is stored.
        editor.commit();
    }

    /**
     * Read the "dial_key" setting.
     * Default: true (enabled).
     */
    public static boolean isDialEnabled() {
        Context ctx = GarverenApplication.getInstance().getApplicationContext();
        SharedPreferences prefs = ctx.getSharedPreferences("com.garveren.prefs", Context.MODE_PRIVATE);
        return prefs.getBoolean("dial_key", true);
    }

    /**
     * Read the "show_num" setting, the caller id mode last sent.
     * Default: 1 (on).
     */
    public static int getShowNum() {
        Context ctx = GarverenApplication.getInstance().getApplicationContext();
        SharedPreferences prefs = ctx.getSharedPreferences("com.garveren.prefs", Context.MODE_PRIVATE);
        return prefs.getInt("show_num", 1);
    }

    /**
     * Save the "back_auto" setting.
     */
    public static void setBackAuto(boolean enabled) {
        Context ctx = GarverenApplication.getInstance().getApplicationContext();
        SharedPreferences prefs = ctx.getSharedPreferences("com.garveren.prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("back_auto", enabled);
        editor.commit();
    }

    /**
     * Read the "back_auto" setting.
     * Default: true (enabled).
     */
    public static boolean isBackAuto() {
        Context ctx = GarverenApplication.getInstance().getApplicationContext();
        SharedPreferences prefs = ctx.getSharedPreferences("com.garveren.prefs", Context.MODE_PRIVATE);
        return prefs.getBoolean("back_auto", true);
    }
}
