/*
 * Starts GameActivity. FLAG_ACTIVITY_CLEAR_TOP brings an existing instance in the task to the
 * front and finishes every activity above it.
 */
package com.garveren.settings;

import android.content.Intent;
import android.view.View;

import com.garveren.activity.GameActivity;

class OpenGameListener implements android.view.View.OnClickListener {
    final QueryBalanceActivity activity;

    OpenGameListener(QueryBalanceActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(activity, GameActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
