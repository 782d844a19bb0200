/*
 * Holds one process-wide ad flag and starts the server configuration fetch that later sets it on
 * another thread.
 */
package unnamed;

import android.content.Context;

// ========================================================================================================
// AdConfig - Ad display configuration.
// Holds the ad switch set from the server configuration and starts
// the configuration fetch in a background thread.
// ========================================================================================================

public class AdConfig {

    /** Whether ads are enabled (determined from server config JSON). */
    public static boolean adEnabled = false;

    /**
     * Start a background thread that fetches and processes the server configuration.
     */
    public static void startConfigFetch(Context context) {
        // Returns at once, so adEnabled still holds its previous value (false at start) right
        // after this call.
        new Thread(new ConfigFetcher(context)).start();
    }
}
