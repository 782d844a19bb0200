/*
 * Started by ExternalRechargeHandler for code 3. It passes the activity's context, account,
 * password and goods id, the id turned into text, to RechargeHelper.rechargeSzCard, with the
 * activity as the last argument.
 */
package com.garveren.mak_money;

import unnamed.RechargeHelper;

class ExternalRechargeRequestRunnable implements Runnable {

	final ExternalRechargeHandler handler;

	ExternalRechargeRequestRunnable(ExternalRechargeHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		RechargeHelper.rechargeSzCard(handler.activity.context, handler.activity.account,
				handler.activity.password, handler.activity.goodsId + "", handler.activity);

	}

}
