/*
 * Updates the balance screen of QueryBalanceActivity on the thread whose Looper this handler was
 * created on. It chooses what to do from each message's what code and reads state the activity
 * already holds: balanceData, the text views, loadingView and context. Code 1 renders a loaded
 * balance, code 2 starts a fetch through BalanceRequests, code 3 shows advertisements and every
 * other code renders a failure.
 */
package com.garveren.settings;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.garveren.R;

import unnamed.BalanceRequests;
import unnamed.DateUtils;
import unnamed.PackageCache;

class BalanceHandler extends Handler {

    final QueryBalanceActivity activity;

    BalanceHandler(QueryBalanceActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // A balance of zero or less is shown as a package label in a fixed colour, instead
                // of an amount, when the package cache holds at least one package. For example,
                // 0.0 with two cached packages takes this branch, while 0.0 with a null or empty
                // cache shows the amount.
                if (activity.balanceData.getBalance() <= 0.0D && PackageCache.getPackages() != null && PackageCache.getPackages().size() > 0) {
                    activity.totalMoneyText.setText(activity.getString(R.string.is_taocan));
                    activity.totalMoneyText.setTextColor(0xffdc143c);
                    activity.validityText.setText(DateUtils.normalizeDate(activity.balanceData.getValidityDate()));
                    activity.validityText.setVisibility(View.VISIBLE);
                    activity.inEffectDetailText.setVisibility(View.VISIBLE);
                } else {
                    activity.totalMoneyText.setText((new StringBuilder()).append(activity.balanceData.getBalance()).append("\u5143").toString());
                    // Only an exact zero hides the validity date and detail line, so a negative
                    // balance still shows them.
                    if (activity.balanceData.getBalance().doubleValue() == 0.0D) {
                        activity.validityText.setVisibility(View.GONE);
                        activity.inEffectDetailText.setVisibility(View.GONE);
                    } else {
                        activity.validityText.setText(DateUtils.normalizeDate(activity.balanceData.getValidityDate()));
                        activity.validityText.setVisibility(View.VISIBLE);
                        activity.inEffectDetailText.setVisibility(View.VISIBLE);
                    }
                }
                activity.refreshPackageInfo();
                break;
            case 2:
                BalanceRequests.fetchBalance(activity.context, activity);
                break;
            case 3:
                activity.showAdvertisements();
                break;
            default:
                activity.totalMoneyText.setText(activity.getString(R.string.balance_fail));
                // When an earlier balance is cached it overwrites the failure text, so the last
                // known amount stays visible and the failure is reported only through loadingView.
                if (activity.balanceData != null) {
                    activity.totalMoneyText.setText((new StringBuilder()).append(activity.balanceData.getBalance()).append("\u5143").toString());
                    activity.validityText.setText(DateUtils.normalizeDate(activity.balanceData.getValidityDate()));
                    activity.validityText.setVisibility(View.VISIBLE);
                    activity.inEffectDetailText.setVisibility(View.VISIBLE);
                    activity.refreshPackageInfo();
                }
                activity.loadingView.showMessage(activity.getString(R.string.query_balance_fail), Toast.LENGTH_SHORT);
                break;
        }
    }
}
