package com.garveren.settings;

import android.view.View;

/**
 * When user clicks on the "close" button
 */
class CloseActivityListener implements View.OnClickListener {
    final QueryBalanceActivity activity;

    CloseActivityListener(QueryBalanceActivity activity) {
        this.activity = activity;
    }

    /**
     * Finishing closes the balance screen; no result is set.
     */
    public void onClick(View v) {
        activity.finish();
    }
}
