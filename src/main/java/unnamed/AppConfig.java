/*
 * Reads assets/config.properties and the installed package info once, in a lazily built shared
 * instance, and exposes the channel, version name and three base URLs through getters. The
 * constructor also switches AppLogger output on or off as a side effect: any printf_log value
 * other than 0 turns it on, and a missing key counts as 0. Every value is filled in a single try
 * block, so a failure leaves the fields after the failing step at their initial empty or -1
 * values, and nothing is re-read later.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import com.garveren.AppLogger;
import com.garveren.GarverenApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

// ========================================================================================================
// AppConfig - Main application configuration class.
// Reads config.properties from assets and provides API URLs, version info,
// and channel information.
// ========================================================================================================

public class AppConfig {

    /**
     * Built on the first getInstance call and reused after that.
     */
    private static AppConfig instance = null;

    /** The app distribution channel identifier (from config.properties). */
    private String channel = "";

    /** The app's version name (e.g., "1.2.3"). */
    private String versionName = "";

    /** The app's version code (e.g., 10). */
    private int versionCode = -1;

    /** Primary API URL from config.properties. */
    private String apiUrl = "";

    /** Mobile web URL from config.properties. */
    private String mobileUrl = "";

    /** WAP URL from config.properties. */
    private String wapUrl = "";

    // ================================================================================================
    // Constructors
    // ================================================================================================

    public AppConfig(Context context) {
        // If opening or loading the file throws, every field keeps its initial value, so channel
        // is empty rather than the default 1 and logging is left as it was.
        Properties props = new Properties();
        try {
            // Read configuration from assets/config.properties
            InputStream in = context.getAssets().open("config.properties");
            props.load(in);
            if (in != null) {
                in.close();
            }

            // Parse distribution channel identifier
            channel = props.getProperty("channel", "1");

            // Read app version information
            versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            versionCode = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;

            // Parse API URLs from config
            apiUrl = props.getProperty("garveren_url", "http://ac.service.example/");
            mobileUrl = props.getProperty("garveren_m", "http://m.service.example/");
            wapUrl = props.getProperty("garveren_wap", "http://wap.service.example");

            // Enable debug logging based on config
            AppLogger.printLog = !props.getProperty("printf_log", "0").equals("0");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Runs on success and failure alike; it empties only the local Properties, not the
            // fields already copied from it.
            props.clear();
        }
    }

    // ================================================================================================
    // Getters
    // ================================================================================================

    public static AppConfig getInstance() {
        if (instance == null) {
            // The context is used only inside the constructor and is not kept.
            instance = new AppConfig(GarverenApplication.getInstance()
                    .getApplicationContext());
        }
        return instance;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public String getMobileUrl() {
        return mobileUrl;
    }

    public String getWapUrl() {
        return wapUrl;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getChannel() {
        return channel;
    }
}
