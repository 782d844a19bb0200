/*
 * Clears the stored session id and saves that, then stops the service and kills the process; the
 * save must come first because nothing after killProcess runs.
 */
package unnamed;

import android.content.Context;

class KillAppTask implements Runnable {
    private final Context context;

    KillAppTask(Context context) {
        this.context = context;
    }

    public void run() {
        UserSession.getInstance().setSsid("");
        UserSession.getInstance().saveToPrefs();

        SessionUtils.killProcess(this.context);
    }
}
