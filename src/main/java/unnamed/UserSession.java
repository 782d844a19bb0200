/*
 * Process-wide session state mirrored to the "com.garveren.prefs" preferences. The first
 * getInstance call builds the singleton, which loads every persisted field, and saveToPrefs writes
 * them back in one commit. Setters change memory only, so callers must call saveToPrefs to
 * persist, as PhoneNumberSaver does. The phone stored here also forms the prefix of the
 * per-account keys in AppUtils.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.garveren.AppLogger;
import com.garveren.GarverenApplication;

public class UserSession {
    private static UserSession instance = null;
    private String userId = "";
    private String account = "";
    private String password = "";
    private String phone = "";
    private String ssid = "";
    private long sessionExpire;
    public boolean areaCodeEnabled;
    private boolean ready;
    private String versionName;
    private String areaCode;
    private int verAlert;
    private String alertMsg;
    public boolean alertEnabled;

    /**
     * Defaults are set first and then overwritten by loadFromPrefs; GarverenApplication's instance
     * must already exist when this runs.
     */
    public UserSession() {
        this.versionName = "";
        this.areaCode = "";
        this.alertMsg = "";
        this.ready = false;
        this.areaCodeEnabled = false;
        this.verAlert = 0;
        this.alertEnabled = false;
        loadFromPrefs();
    }

    /**
     * Reads preferences only on the first call; later calls return the same object even if the
     * stored values have changed since.
     */
    public static UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    /**
     * Missing keys yield "", 0 or false, so a fresh install starts with isLoggedIn false. Key
     * spellings such as "is_alermsg" must match saveToPrefs exactly.
     */
    private void loadFromPrefs() {
        SharedPreferences sharedPreferences = GarverenApplication.getInstance().getApplicationContext().getSharedPreferences("com.garveren.prefs", Context.MODE_PRIVATE);
        setPhone(sharedPreferences.getString("user_phone", ""));
        setUserId(sharedPreferences.getString("user_id", ""));
        setPassword(sharedPreferences.getString("user_pwd", ""));
        setSsid(sharedPreferences.getString("user_ssid", ""));
        setSessionExpire(sharedPreferences.getLong("sessid_expire", 0));
        setVersionName(sharedPreferences.getString("version_name", ""));
        setAreaCode(sharedPreferences.getString("area_code", ""));
        setAreaCodeEnabled(sharedPreferences.getBoolean("is_areacode", false));
        setAlertMsg(sharedPreferences.getString("alertmsg", ""));
        setAlertEnabled(sharedPreferences.getBoolean("is_alermsg", false));
        setVerAlert(sharedPreferences.getInt("ver_alert", 0));
        AppLogger.log("ver-->settings.getInt(, 0)-->" + sharedPreferences.getInt("ver_alert", 0));
    }

    public void setVerAlert(int verAlert) {
        this.verAlert = verAlert;
    }

    public boolean isAlertEnabled() {
        return this.alertEnabled;
    }

    public boolean isAreaCodeEnabled() {
        return this.areaCodeEnabled;
    }

    public String getAlertMsg() {
        return this.alertMsg;
    }

    public String getAreaCode() {
        return this.areaCode;
    }

    public int getVerAlert() {
        return this.verAlert;
    }

    public String getVersionName() {
        // Maps null to "" so saveToPrefs never stores null here.
        return this.versionName == null ? "" : this.versionName;
    }

    public void setSessionExpire(long t) {
        this.sessionExpire = t;
    }

    public void setUserId(String uid) {
        this.userId = uid;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public String getUserId() {
        return this.userId;
    }

    public long getSessionExpire() {
        return this.sessionExpire;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAlertEnabled(boolean enabled) {
        this.alertEnabled = enabled;
    }

    public String getAccount() {
        return this.account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAreaCodeEnabled(boolean enabled) {
        this.areaCodeEnabled = enabled;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setAlertMsg(String alertMsg) {
        this.alertMsg = alertMsg;
    }

    public String getSsid() {
        return this.ssid;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    /**
     * True only when the user id, phone and ssid are all non-empty; the password and sessionExpire
     * are not checked.
     */
    public boolean isLoggedIn() {
        return getUserId().length() > 0 && getPhone().length() > 0 && getSsid().length() > 0;
    }

    /**
     * Writes the same keys loadFromPrefs reads; account and ready are neither saved nor loaded, so
     * they reset with each process.
     */
    public void saveToPrefs() {
        SharedPreferences.Editor editor = GarverenApplication.getInstance().getApplicationContext().getSharedPreferences("com.garveren.prefs", Context.MODE_PRIVATE).edit();
        editor.putString("user_id", getUserId());
        editor.putString("user_phone", getPhone());
        editor.putString("user_pwd", getPassword());
        editor.putString("user_ssid", getSsid());
        editor.putLong("sessid_expire", getSessionExpire());
        editor.putString("version_name", getVersionName());
        editor.putString("alertmsg", getAlertMsg());
        editor.putString("area_code", getAreaCode());
        editor.putBoolean("is_areacode", isAreaCodeEnabled());
        editor.putBoolean("is_alermsg", isAlertEnabled());
        editor.putInt("ver_alert", getVerAlert());
        editor.commit();
    }
}
