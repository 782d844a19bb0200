package unnamed;

import android.content.DialogInterface;

/**
 * Dialog click listener that takes no action.
 */
class DialogClickListener2 implements DialogInterface.OnClickListener {

    final DialogOwner owner;

    DialogClickListener2(DialogOwner dialogOwner) {
        owner = dialogOwner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No action
    }
}
