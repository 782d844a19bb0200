/*
 * Dismisses the activity's popup window, then opens WebViewActivity on the orders page, built from
 * the WAP base URL plus a fixed path.
 */
package com.garveren.settings;

import android.content.Intent;
import android.view.View;

import com.garveren.R;

import unnamed.AppUtils;

/**
 * When the user clicks on the orders option in the popup window
 */
class OpenOrdersListener implements View.OnClickListener {
    final QueryBalanceActivity activity;

    OpenOrdersListener(QueryBalanceActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.popupWindow.dismiss();
        Intent intent = new Intent(activity.context, WebViewActivity.class);
        // The address and a localised title travel in the url and name extras.
        intent.putExtra("url", (new StringBuilder()).append(AppUtils.getWapBaseUrl()).append("/uc/orders").toString());
        intent.putExtra("name", activity.getString(R.string.shouzhi));
        activity.startActivity(intent);
    }
}
