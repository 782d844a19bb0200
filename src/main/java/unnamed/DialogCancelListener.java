/*
 * Dialog button handler that only cancels its own dialog, so pressing it closes the dialog with no
 * other effect.
 */
package unnamed;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
