/*
 * Wraps one call to BalanceLoader.load, with the activity's context and the activity, as a
 * Runnable.
 */
package com.garveren.settings;

import unnamed.BalanceLoader;

class BalanceQueryRunnable implements Runnable {
    final QueryBalanceActivity activity;

    BalanceQueryRunnable(QueryBalanceActivity activity) {
        this.activity = activity;
    }

    public void run() {
        BalanceLoader.load(activity.context, activity);
    }
}
