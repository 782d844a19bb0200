/*
 * Watches the recharge card number field of ExternalRechargeableActivity the same way
 * CardCodeWatcher watches the password, but on accountInput and accountText. The dash-free length
 * is capped at 15 for rechargeType 2 and 19 for type 3, and the count label shows that length
 * against the cap. Growing input is rewritten by formatNumber with mode 0. Other rechargeType
 * values get no cap and no label update but are still reformatted.
 */
package com.garveren.mak_money;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;

/**
 * 外部充值，充值卡号监听器
 */
class CardNumberWatcher implements TextWatcher {

	final ExternalRechargeableActivity activity;
	/**
	 * Length of accountInput after the last reformat, compared on each edit to tell deletions from
	 * additions.
	 */
	private int lastLength;

	CardNumberWatcher(ExternalRechargeableActivity activity) {
		this.activity = activity;
		lastLength = 0;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.text.TextWatcher#afterTextChanged(android.text.Editable)
	 */
	@Override
	public void afterTextChanged(Editable s) {
		// Dashes are dropped and the rest trimmed before counting, so "1234-5678" gives a length
		// of 8.
		String usernum = s.toString().replace("-", "").trim();
		int length = usernum.length();
		if (activity.rechargeType == 2) {
			if (length > 15) {
				// 卡号长度上限 15
				s.delete(activity.countSeparators(s.toString()) + 15, s.toString().length());
				activity.accountInput.setText(s);
				activity.accountInput.setSelection(activity.accountInput.getText().length());
				return;
			} else {
				activity.accountText.setText(Html.fromHtml(activity.formatCount(length, 15)));
			}
		} else if (activity.rechargeType == 3) {
			// 卡号长度上限 19
			if (length > 19) {
				// Over the cap, the text past the cap plus countSeparators is removed and written
				// back with the cursor at the end. The method then returns before the reformat.
				s.delete(activity.countSeparators(s.toString()) + 19, s.toString().length());
				activity.accountInput.setText(s);
				activity.accountInput.setSelection(activity.accountInput.getText().length());
				return;
			} else {
				activity.accountText.setText(Html.fromHtml(activity.formatCount(length, 19)));
			}
		}

		// Shorter text only updates lastLength; equal or longer text is reformatted.
		if (lastLength > activity.accountInput.getText().length()) {
			lastLength = activity.accountInput.getText().length();
		} else {
			// Removed during setText so this watcher is not re-entered by its own change, then
			// added back.
			activity.accountInput.removeTextChangedListener(this);
			activity.accountInput.setText(activity.formatNumber(s.toString(), length, 0));
			activity.accountInput.setSelection(activity.accountInput.length());
			lastLength = activity.accountInput.getText().length();
			activity.accountInput.addTextChangedListener(this);
		}

	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence,
	 * int, int, int)
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int,
	 * int, int)
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
