/*
 * Dialog button listener bound to a HomeFragment; its onClick takes no action, whichever button is
 * pressed.
 */
package unnamed;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {
    final HomeFragment host;
    DialogClickListener (final HomeFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
