/*
 * Confirm-button handler for the logout dialog: it starts the background logout with the chosen
 * mode, then finishes the activity at once without waiting for that thread.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

class ExitDialogYesListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    /**
     * True means account cancellation and false means plain logout; the value is passed unchanged
     * to the logout thread.
     */
    private final boolean isCancellation;

    ExitDialogYesListener(Activity activity, boolean isCancellation) {
        this.activity = activity;
        this.isCancellation = isCancellation;
    }

    public void onClick(DialogInterface dialog, int which) {
        SessionUtils.logoutInBackground(this.activity, this.isCancellation);
        activity.finish();
    }
}
