/*
 * Opens PackageDetail_Activity with the activity's package list as the mList extra, and does
 * nothing when the list is null or empty. Before starting it logs the first package's current name
 * and the current package text.
 */
package com.garveren.settings;

import android.content.Intent;
import android.view.View;

import com.garveren.AppLogger;
import com.garveren.activity.PackageDetail_Activity;

import unnamed.PackageInfo;

class OpenPackageDetailListener implements android.view.View.OnClickListener {
    final QueryBalanceActivity activity;

    OpenPackageDetailListener(QueryBalanceActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // This check also guarantees that get(0) in the log line below has an element.
        if (activity.packageList == null || activity.packageList.size() <= 0)
            return;
        Intent intent = new Intent(activity, PackageDetail_Activity.class);
        intent.putExtra("mList", activity.packageList);
        AppLogger.log((new StringBuilder()).append("mList_name=-->>").append(((PackageInfo)activity.packageList.get(0)).getCurrentPackageName()).append("current_package=").append(String.valueOf(activity.currentPackageText)).toString());
        activity.startActivity(intent);
    }
}
