/*
 * Watches the recharge password field of ExternalRechargeableActivity. After each edit it counts
 * the characters left once dashes are removed, caps that count by rechargeType (19 for type 2, 18
 * for type 3) and updates the count label. Growing input is then rewritten through formatNumber
 * with mode 1. Both the truncation and the reformat call setText on the field this watcher listens
 * to, so the watcher is detached around the reformat.
 */
package com.garveren.mak_money;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;

/**
 * 外部充值，充值密码监听器
 */
class CardCodeWatcher implements TextWatcher {

	final ExternalRechargeableActivity activity;
	/**
	 * Length of passwordInput after the last reformat. A smaller current length means text was
	 * deleted.
	 */
	private int lastLength;

	CardCodeWatcher(ExternalRechargeableActivity activity) {
		this.activity = activity;
		lastLength = 0;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Trimmed before counting, as formatNumber trims it.
		int length = s.toString().replace("-", "").trim().length();
		if (activity.rechargeType == 2) {
			if (length > 19) {
				// The cut index is the cap plus countSeparators of the current text. The early
				// return skips the count label and the reformat for this pass.
				s.delete(activity.countSeparators(s.toString()) + 19, s.toString().length());
				activity.passwordInput.setText(s);
				activity.passwordInput.setSelection(activity.passwordInput.getText().length());
				return;
			} else {
				activity.passwordText.setText(Html.fromHtml(activity.formatCount(length, 19)));
			}
		} else if (activity.rechargeType == 3) {
			if (length > 18) {
				s.delete(activity.countSeparators(s.toString()) + 18, s.toString().length());
				activity.passwordInput.setText(s);
				activity.passwordInput.setSelection(activity.passwordInput.getText().length());
				return;
			} else {
				activity.passwordText.setText(Html.fromHtml(activity.formatCount(length, 18)));
			}
		}

		// A deletion only records the new length, so removing a character never triggers a
		// reformat.
		if (lastLength > activity.passwordInput.getText().length()) {
			lastLength = activity.passwordInput.getText().length();
		} else {
			// Detached first so the setText below does not call this method again.
			activity.passwordInput.removeTextChangedListener(this);
			activity.passwordInput.setText(activity.formatNumber(s.toString(), length, 1));
			activity.passwordInput.setSelection(activity.passwordInput.length());
			lastLength = activity.passwordInput.getText().length();
			activity.passwordInput.addTextChangedListener(this);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
