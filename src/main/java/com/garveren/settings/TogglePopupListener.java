package com.garveren.settings;

import android.view.View;

/**
 * Shows the popup window below the clicked view, or hides it if it is showing
 */
class TogglePopupListener implements View.OnClickListener {
    final QueryBalanceActivity activity;

    TogglePopupListener(QueryBalanceActivity activity) {
        this.activity = activity;
    }

    /**
     * The popup is anchored below the clicked view with no offset, so a second click closes it.
     */
    public void onClick(View v) {
        if (activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
        } else {
            activity.popupWindow.showAsDropDown(v, 0, 0);
        }
    }
}
