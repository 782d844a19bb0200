/*
 * Turns recharge message codes into UI for ExternalRechargeableActivity. Code 1, 2 and three
 * failure codes open a confirm dialog, and code 3 starts a new request. Unknown codes show a short
 * message with the code appended.
 */
package com.garveren.mak_money;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garveren.R;

/**
 * 外部充值消息处理handler
 */
class ExternalRechargeHandler extends Handler {

	final ExternalRechargeableActivity activity;

	ExternalRechargeHandler(ExternalRechargeableActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Only success passes true to showConfirm.
			activity.showConfirm(activity.getString(R.string.charge_success), true);
			break;
		case 2:
			activity.showConfirm(activity.getString(R.string.charge_user_pwd_null), false);
			break;
		case 3:
			// 请求
			activity.showProgress(activity.getString(R.string.charge_requesting));
			// The request runs on a new thread so the handler's thread is not blocked. The
			// runnable reads the account, password and goods id from the activity through this
			// handler.
			Thread t = new Thread(new ExternalRechargeRequestRunnable(this));
			t.start();
			break;
		case 10011:
			activity.showConfirm(activity.getString(R.string.charge_fail), false);
			break;
		case 10019:
			activity.showConfirm(activity.getString(R.string.charge_fail_jihuo), false);
			break;
		case 10020:
			activity.showConfirm(activity.getString(R.string.charge_fail_chongfu), false);
			break;
		default:
			// For example, code 10030 shows the other-failure text followed by 10030.
			activity.loadingView.showMessage(activity.getString(R.string.charge_other_fail) + msg.what, Toast.LENGTH_SHORT);
			break;

		}
	}

}
