// Stand-in for UnionPay's payment activity (com.unionpay.uppay.PayActivity in the UnionPay SDK,
// which no registry serves). It takes no payment: it answers at once with "pay_result" "fail"
// (unpaid), unless a test's own call to setPaid named this order's tn, then "success".
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
	private static String paidTn;

	/** For tests only: the order with this tn is answered as paid. */
	public static void setPaid(String tn) {
		paidTn = tn;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String tn = getIntent().getStringExtra("paydata");
		Intent data = new Intent();
		// Never answers "cancel", which UnionPay's plug-in gives when the user backs out.
		data.putExtra("pay_result", tn != null && tn.equals(paidTn) ? "success" : "fail");
		setResult(RESULT_OK, data);
		finish();
	}
}
