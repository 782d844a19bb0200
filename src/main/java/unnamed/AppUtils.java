/*
 * Static helpers for the rest of the app: file copy and delete, contact-list search and match
 * highlighting, device identifiers, contact and share intents, and values kept in the
 * "com.garveren.prefs" shared preferences. Several preference keys start with the phone from
 * UserSession, so those values belong to one account and are read back under whatever phone is
 * current at call time. The three base-URL getters prefer a stored access point over the AppConfig
 * defaults, and checkUpdate builds its request from the primary one. shareContent first writes a
 * bundled image to the share cache and passes its path through the static shareImagePath field.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.garveren.AppLogger;
import com.garveren.GarverenApplication;
import com.garveren.R;
import com.garveren.onekeyshare.ShareBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {
    /**
     * Set by cacheShareImage just before shareContent reads it; null after a failed write, so the
     * share then goes out with no image path.
     */
    private static String shareImagePath = null;
    /**
     * Letter groups of keypad keys 2 to 9 in order, upper and lower case, used as regex character
     * classes in highlightMatch mode 2; index 0 belongs to key 2.
     */
    private static final String[] KEYPAD_LETTERS = new String[]{"ABCabc", "DEFdef", "GHIghi", "JKLjkl", "MNOmno", "PQRSpqrs", "TUVtuv", "WXYZwxyz"};

    /**
     * Copies oldPath to newPath in 1 KB chunks and returns the number of bytes copied. It returns
     * 0 when the source does not exist. On an exception the trace is printed and the count reached
     * so far is returned, so 0 does not distinguish a missing file from an empty one.
     */
    public static int copyFile(String oldPath, String newPath) {
        int bytesum = 0;
        try {
            if (new File(oldPath).exists()) {
                InputStream inStream = new FileInputStream(oldPath);
                FileOutputStream fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1024];
                while (true) {
                    int byteread = inStream.read(buffer);
                    if (byteread == -1) {
                        break;
                    }
                    bytesum += byteread;
                    fs.write(buffer, 0, byteread);
                }
                fs.flush();
                fs.close();
                inStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytesum;
    }

    /**
     * Linear scan that returns the index of the first contact whose indexLetter starts with
     * letter, ignoring case, or -1. For example, letter "b" matches indexLetter "Bob". Entries
     * with an empty indexLetter are skipped, and every element must be a ContactItem or the cast
     * throws.
     */
    public static int findIndexByLetter(List contacts, String letter) {
        int size = contacts.size();
        for (int i = 0; i < size; i++) {
            if (((ContactItem) contacts.get(i)).indexLetter.length() > 0) {
                if (letter.equalsIgnoreCase("" + ((ContactItem) contacts.get(i)).indexLetter.charAt(0))) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns text or display as HTML with the matched characters wrapped in green font tags, with
     * the mode choosing how matching works; returns null for an unknown mode or on any exception.
     */
    public static Spanned highlightMatch(String text, String display, String keyword, String source, int mode) {
        int matched = 0;
        switch (mode) {
            // The keyword's position in source selects the same span of text as the characters to
            // look for. These are then marked in display in order, each display character being
            // compared with the next one still wanted. For example, source "zhangsan", text
            // "ZhangSan" and keyword "san" give start 5 and keyChars "San", so the S, a and n at
            // the end of display "ZhangSan" become bold. A keyword absent from source makes start
            // -1, substring throws, and null is returned.
            case 0:
            case 1:
                try {
                    int start = source.indexOf(keyword);
                    char[] keyChars = text.substring(start, keyword.length() + start).toCharArray();
                    StringBuffer buffer = new StringBuffer();
                    char[] displayChars = display.toCharArray();
                    for (int pos = 0; pos < display.length(); pos++) {
                        if (matched < keyChars.length && displayChars[pos] == keyChars[matched]) {
                            matched++;
                            buffer.append("<b><font color=#5db43b>" + displayChars[pos] + "</font></b>");
                        } else {
                            buffer.append(displayChars[pos]);
                        }
                    }
                    return Html.fromHtml(buffer.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            // keyword holds keypad digits, and each digit becomes a character class, so "23"
            // builds "[ABCabc][DEFdef]". The first run of text matching that pattern is wrapped in
            // bold green. A digit outside 2 to 9 throws inside the inner try, which ends the loop,
            // so the pattern keeps only the digits before it.
            case 2:
                try {
                    StringBuffer buffer = new StringBuffer();
                    try {
                        // keypad digits from '2' upwards map to their letter groups
                        for (; matched < keyword.length(); matched++) {
                            buffer.append("[" + KEYPAD_LETTERS[keyword.charAt(matched) - 50] + "]");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return Html.fromHtml(text.replaceFirst("(" + buffer + ")", "<b><font color=#5db43b>$1</font></b>"));
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            // Pattern.quote makes regex characters in keyword literal; only the first occurrence
            // in text gets the green font, without bold.
            case 3:
                try {
                    return Html.fromHtml(text.replaceFirst("(" + Pattern.quote(keyword) + ")", "<font color=#5db43b>$1</font>"));
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            default:
                return null;
        }
    }

    /**
     * Build.MODEL URL-encoded as UTF-8; the null return is reachable only if the UTF-8 encoding
     * were unsupported.
     */
    public static String getEncodedModel() {
        String encodedModel = null;
        try {
            encodedModel = URLEncoder.encode("" + Build.MODEL, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodedModel;
    }

    /**
     * Falls back to getSubscriberId when the telephony device id is null or empty, which maps null
     * to "", so the result is never null.
     */
    public static String getDeviceId(Context context) {
        String deviceId = ((TelephonyManager) context.getSystemService("phone")).getDeviceId();
        if (deviceId == null || deviceId.length() == 0) {
            deviceId = getSubscriberId(context);
        }
        return deviceId;
    }

    /**
     * Removes spaces, then joins every run of digits, so "a1 2-3b4" gives "1234"; text must not be
     * null.
     */
    public static String extractDigits(String text) {
        Matcher matcher = Pattern.compile("(\\d+)").matcher(text.replace(" ", ""));
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            result.append(matcher.group());
        }
        return result.toString();
    }

    /**
     * The key is the current phone plus "_time_backup", so each account keeps its own value, which
     * getBackupTime reads back; commit writes synchronously, as in every setter here.
     */
    public static void setBackupTime(long t) {
        SharedPreferences.Editor editor = GarverenApplication.getInstance().getApplicationContext().getSharedPreferences("com.garveren.prefs", Context.MODE_PRIVATE).edit();
        editor.putLong(UserSession.getInstance().getPhone() + "_time_backup", t);
        editor.commit();
    }

    /**
     * peekDecorView is null before the window has a decor view; only a view attached to a window
     * has a token the soft keyboard can be hidden from.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService("input_method");
        View view = activity.getWindow().peekDecorView();
        if (view != null && view.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Requests "sys/upgrade" under the primary base URL and, if a callback is given, always calls
     * it on the calling thread with the result code and path. The code stays -1 and the path ""
     * when the reply is null, has no "result" field, or a parse step throws. The path is read only
     * when the result is 0.
     */
    public static void checkUpdate(Context context, UpgradeCallback callback) {
        String baseUrl = getPrimaryBaseUrl();
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("sys/upgrade");
        urlBuilder.insert(0, baseUrl);
        String path = "";
        int resultCode = -1;
        try {
            URL url = new URL(urlBuilder.toString());
            JSONObject json = HttpUtil.getJson(context, url.toString());
            if (json != null && json.has("result")) {
                resultCode = json.getInt("result");
                if (resultCode == 0 && json.has("path")) {
                    path = json.getString("path");
                }
            }
            AppLogger.log("testingUpdate json-->" + json + " , url-->" + url.toString());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.onResult(resultCode, path);
        }
    }

    /**
     * Opens the system new-contact screen, adding phone as the "phone" extra only when it is
     * non-empty.
     */
    public static void insertContact(Context context, String phone) {
        Intent intent = new Intent("android.intent.action.INSERT");
        intent.setData(ContactsContract.Contacts.CONTENT_URI);
        if (phone != null && phone.length() > 0) {
            intent.putExtra("phone", phone);
        }
        context.startActivity(intent);
    }

    /**
     * cacheShareImage must run first because it sets shareImagePath, which setImagePath reads.
     * title is used as the link: it is set as title URL and URL only when non-empty, but always as
     * the site URL. text becomes the body and content the comment.
     */
    public static void shareContent(Context context, String text, String title, String content, String imageUrl) {
        cacheShareImage(context);
        ShareBuilder shareBuilder = new ShareBuilder();
        shareBuilder.initSdk();
        shareBuilder.setNotification(R.drawable.icon, imageUrl);
        shareBuilder.setTitle(context.getString(R.string.share));
        if (title != null && title.length() > 0) {
            shareBuilder.setTitleUrl(title);
            shareBuilder.setUrl(title);
        }
        shareBuilder.setText(text);
        shareBuilder.setImagePath(shareImagePath);
        shareBuilder.setComment(content);
        shareBuilder.setSilent(true);
        shareBuilder.setSite(context.getString(R.string.app_name));
        shareBuilder.setSiteUrl(title);
        shareBuilder.disableSsoWhenAuthorize();
        shareBuilder.show(context);
    }

    /**
     * Ignores null and missing files; the result of delete is discarded.
     */
    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * Stores the hosts read by getPrimaryBaseUrl, getSecondaryBaseUrl and getWapBaseUrl; unlike
     * the phone-prefixed keys, these are shared by all accounts.
     */
    public static void saveAccessPoints(String ac, String m, String wap) {
        SharedPreferences.Editor editor = GarverenApplication.getInstance().getApplicationContext().getSharedPreferences("com.garveren.prefs", Context.MODE_PRIVATE).edit();
        editor.putString("access_point_ac", ac);
        editor.putString("access_point_m", m);
        editor.putString("access_point_wap", wap);
        editor.commit();
    }

    /**
     * A single global flag, not prefixed by phone, unlike setUserMibaoEnabled.
     */
    public static void setPhoneMibaoEnabled(boolean set) {
        SharedPreferences.Editor editor = GarverenApplication.getInstance().getApplicationContext().getSharedPreferences("com.garveren.prefs", Context.MODE_PRIVATE).edit();
        editor.putBoolean("phone_mibao", set);
        editor.commit();
    }

    public static String getEncodedBrand() {
        String encodedBrand = null;
        try {
            encodedBrand = URLEncoder.encode("" + Build.BRAND, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodedBrand;
    }

    /**
     * Maps a null subscriber id to "" so callers can call length() without checking for null.
     */
    public static String getSubscriberId(Context context) {
        String subscriberId = ((TelephonyManager) context.getSystemService("phone")).getSubscriberId();
        if (subscriberId == null) {
            subscriberId = "";
        }
        return subscriberId;
    }

    /**
     * Each setType replaces the previous type, so the intent goes out with the raw_contact item
     * type; phone is added only when non-empty.
     */
    public static void editContact(Context context, String phone) {
        Intent intent = new Intent("android.intent.action.INSERT_OR_EDIT");
        intent.setType("vnd.android.cursor.item/person");
        intent.setType("vnd.android.cursor.item/contact");
        intent.setType("vnd.android.cursor.item/raw_contact");
        if (phone != null && phone.length() > 0) {
            intent.putExtra("phone", phone);
        }
        context.startActivity(intent);
    }

    /**
     * Null or empty paths are ignored.
     */
    public static void deleteFileAt(String path) {
        if (path != null && path.length() > 0) {
            deleteFile(new File(path));
        }
    }

    /**
     * Same per-phone pattern as setBackupTime, under the key suffix "_time_recovery".
     */
    public static void setRecoveryTime(long t) {
        SharedPreferences.Editor editor = GarverenApplication.getInstance().getApplicationContext().getSharedPreferences("com.garveren.prefs", Context.MODE_PRIVATE).edit();
        editor.putLong(UserSession.getInstance().getPhone() + "_time_recovery", t);
        editor.commit();
    }

    /**
     * The key joins phone and "is_mibao" with no separator; isUserMibaoEnabled must build the
     * identical key.
     */
    public static void setUserMibaoEnabled(boolean set) {
        SharedPreferences.Editor editor = GarverenApplication.getInstance().getApplicationContext().getSharedPreferences("com.garveren.prefs", Context.MODE_PRIVATE).edit();
        editor.putBoolean(UserSession.getInstance().getPhone() + "is_mibao", set);
        editor.commit();
    }

    /**
     * Returns 0 when no backup time has been stored for the current phone.
     */
    public static long getBackupTime() {
        return GarverenApplication.getInstance().getApplicationContext().getSharedPreferences("com.garveren.prefs", Context.MODE_PRIVATE).getLong(UserSession.getInstance().getPhone() + "_time_backup", 0);
    }

    /**
     * Returns "" when the package lookup fails.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static void setUserProblemFlag(boolean set) {
        SharedPreferences.Editor editor = GarverenApplication.getInstance().getApplicationContext().getSharedPreferences("com.garveren.prefs", Context.MODE_PRIVATE).edit();
        editor.putBoolean(UserSession.getInstance().getPhone() + "is_problem", set);
        editor.commit();
    }

    public static boolean isValidEmail(String email) {
        return Pattern.compile("^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z]$").matcher(email).matches();
    }

    /**
     * Returns 0 when none has been stored for the current phone.
     */
    public static long getRecoveryTime() {
        return GarverenApplication.getInstance().getApplicationContext().getSharedPreferences("com.garveren.prefs", Context.MODE_PRIVATE).getLong(UserSession.getInstance().getPhone() + "_time_recovery", 0);
    }

    /**
     * Returns the Wi-Fi MAC with its colons removed, so "aa:bb:cc:dd:ee:ff" becomes
     * "aabbccddeeff"; returns "" when the WifiManager, the connection info or the address is
     * missing.
     */
    public static String getMacAddress(Context context) {
        WifiManager wif = (WifiManager) context.getSystemService("wifi");
        WifiInfo info = null;
        if (wif != null) {
            info = wif.getConnectionInfo();
        }
        if (info == null) {
            return "";
        }
        StringBuffer macBuffer = new StringBuffer();
        String macString = info.getMacAddress();
        if (macString == null) {
            return "";
        }
        for (String str : macString.split(":")) {
            macBuffer.append(str);
        }
        return macBuffer.toString();
    }

    /**
     * Writes R.drawable.pic as a JPEG at quality 100 into the share library's cache directory only
     * if the file is not already there, so later calls reuse it without decoding again. Any
     * Throwable resets shareImagePath to null.
     */
    private static void cacheShareImage(Context context) {
        try {
            Bitmap bmp;
            String cachePath = cn.sharesdk.framework.utils.R.getCachePath(context, null);
            shareImagePath = cachePath + "pic_beauty_on_sofa.jpg";
            File file = new File(shareImagePath);
            if (!file.exists()) {
                file.createNewFile();
                bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic);
                FileOutputStream fos = new FileOutputStream(file);
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            shareImagePath = null;
        }
    }

    public static boolean isPhoneMibaoEnabled() {
        return GarverenApplication.getInstance().getApplicationContext().getSharedPreferences("com.garveren.prefs", Context.MODE_PRIVATE).getBoolean("phone_mibao", false);
    }

    /**
     * These getters return "" when a key is unset, which the base-URL getters treat as having no
     * stored host.
     */
    public static String getAccessPointAc() {
        return GarverenApplication.getInstance().getApplicationContext().getSharedPreferences("com.garveren.prefs", Context.MODE_PRIVATE).getString("access_point_ac", "");
    }

    public static String getAccessPointM() {
        return GarverenApplication.getInstance().getApplicationContext().getSharedPreferences("com.garveren.prefs", Context.MODE_PRIVATE).getString("access_point_m", "");
    }

    public static String getAccessPointWap() {
        return GarverenApplication.getInstance().getApplicationContext().getSharedPreferences("com.garveren.prefs", Context.MODE_PRIVATE).getString("access_point_wap", "");
    }

    public static String getPrimaryBaseUrl() {
        String url = getAccessPointAc();
        if (!(url.equals("") || url.length() <= 1)) {
            return "http://" + url + "/";
        }
        return AppConfig.getInstance().getApiUrl();
    }

    public static String getSecondaryBaseUrl() {
        String url = getAccessPointM();
        if (!(url.equals("") || url.length() <= 1)) {
            return "http://" + url + "/";
        }
        return AppConfig.getInstance().getMobileUrl();
    }

    /**
     * Unlike the other two getters, this one adds no trailing slash after a stored host.
     */
    public static String getWapBaseUrl() {
        String url = getAccessPointWap();
        if (!(url.equals("") || url.length() <= 1)) {
            return "http://" + url;
        }
        return AppConfig.getInstance().getWapUrl();
    }

    public static boolean isUserMibaoEnabled() {
        return GarverenApplication.getInstance().getApplicationContext().getSharedPreferences("com.garveren.prefs", Context.MODE_PRIVATE).getBoolean(UserSession.getInstance().getPhone() + "is_mibao", false);
    }

    /**
     * Returns false when the flag is unset for the current phone.
     */
    public static boolean isUserProblemFlag() {
        return GarverenApplication.getInstance().getApplicationContext().getSharedPreferences("com.garveren.prefs", Context.MODE_PRIVATE).getBoolean(UserSession.getInstance().getPhone() + "is_problem", false);
    }
}
