/*
 * Background body of the logout: it sends the server logout request first and only then quits, so
 * the request goes out before local session data is cleared; the flag selects account cancellation
 * over plain logout.
 */
package unnamed;

import android.content.Context;

class LogoutTask implements Runnable {
    private final Context context;
    private final boolean cancellation;

    LogoutTask(Context context, boolean cancellation) {
        this.context = context;
        this.cancellation = cancellation;
    }

    public void run() {
        SessionUtils.sendLogoutRequest(this.context);
        SessionUtils.quitApp(this.context, this.cancellation);
    }
}
