/*
 * Button listener whose empty body leaves only the dialog's own closing after the click.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Dialog click listener that takes no action.
 */
class ClearRecordCancelListener implements DialogInterface.OnClickListener {

    final DialogOwner owner;

    ClearRecordCancelListener(DialogOwner dialogOwner) {
        owner = dialogOwner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No action
    }
}
