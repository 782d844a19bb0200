/*
 * Takes a recharge card number and password, checks the network and the input lengths, shows a
 * progress dialog and hands the pair to RechargeHelper.rechargeCard. The result arrives in
 * handleCallback, which closes the progress dialog and posts a code to RechargeableCardHandler.
 * That handler calls back into showResultDialog or tipView, and the dialog's button finishes the
 * screen only on success.
 */
package com.garveren.mak_money;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garveren.R;
import com.garveren.activity.BaseActivity;
import com.garveren.defaults.NetworkUtils;
import com.garveren.view.BackupHelperView;

import unnamed.LoginUtils;
import unnamed.RechargeCallback;
import unnamed.RechargeHelper;
import unnamed.UserSession;

/**
 * Recharges with a card number and password. Results come back through handleCallback and are
 * shown through the handler.
 */
public class RechargeableCardActivity extends BaseActivity implements View.OnClickListener, RechargeCallback {

	private Context context;

	private LinearLayout backLayout;
	private TextView titleView;

	private TextView phoneText;
	private EditText userEdit;
	private EditText pwdEdit;

	/**
	 * Created on first use and reused by later requests.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Message code for success; RechargeableCardHandler treats 1 as success.
	 */
	private final int successCode = 1;

	/**
	 * Package-visible so RechargeableCardHandler can show short messages through it.
	 */
	BackupHelperView tipView;

	private void dismissProgress() {
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	private void showProgress(String msg) {
		if (progressDialog == null)
			progressDialog = new ProgressDialog(this);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		// A null message is shown as empty text.
		progressDialog.setMessage(msg == null ? "" : msg);
		progressDialog.show();
	}

	/**
	 * 充值结果处理接口
	 * @param errCode 为0说明充值成功，其他数值表示充值失败
	 */
	@Override
	public void handleCallback(int errCode) {
		// The progress dialog is closed before the result is posted, on both success and failure.
		dismissProgress();
		if (errCode == 0) {
			handler.sendEmptyMessage(successCode);
		} else {
			// The handler opens a dialog for mapped codes 10011, 10019 and 10020, and shows a
			// short message with the code for any other value.
			handler.sendEmptyMessage(LoginUtils.mapResultCode(errCode));
		}
	}

	/**
	 * 显示结果，各种错误与提示状态
	 * @param msg 提示内容
	 * @param isSuccess 是否充值成功
	 */
	protected void showResultDialog(String msg, boolean isSuccess) {
		// The dialog is not cancelable, so the user must press the button.
		// RechargeableCardFinishListener then finishes the activity only when isSuccess is true.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示").setMessage(msg).setCancelable(false)
				.setPositiveButton(getString(R.string.ensure), new RechargeableCardFinishListener(this, isSuccess))
				.create().show();
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_back_fh:
			// The keyboard is hidden for both fields before the screen finishes.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(pwdEdit.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(userEdit.getWindowToken(), 0);
			finish();
			break;

		case R.id.recharge_car:
			// No request is made without a network.
			if (!NetworkUtils.isNetworkAvailable(context)) {
				tipView.showMessage(getString(R.string.not_network_connon_msg), 0);
				return;
			}
			String userName = userEdit.getText().toString();
			String pwd = pwdEdit.getText().toString();
			// The card number needs at least 8 characters and the password at least 7: 8 and 7
			// pass, while 7 and 7 fail.
			if (userName == null || userName.length() <= 7 || pwd == null || pwd.length() <= 6) {
				tipView.showMessage(getString(R.string.charge_user_pwd_null), 0);
				return;
			}
			showProgress(getString(R.string.charge_requesting));
			// this is passed as the RechargeCallback, so the result comes back to handleCallback.
			RechargeHelper.rechargeCard(context, userName, pwd, this);
			break;
		}
	}

	/**
	 * Built with the activity itself as a field initializer, so it exists before onCreate runs.
	 */
	private Handler handler = new RechargeableCardHandler(this);

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		// Must come before setContentView, because Android rejects window feature requests made
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_rechargeable_card);
		context = this;

		tipView = new BackupHelperView(this);

		titleView = (TextView) findViewById(R.id.content_id);
		titleView.setText(R.string.make_money);
		phoneText = (TextView) findViewById(R.id.phone_text);
		phoneText.setText(UserSession.getInstance().getPhone());
		findViewById(R.id.recharge_car).setOnClickListener(this);
		backLayout = (LinearLayout) findViewById(R.id.set_back_fh);
		backLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(this);
		userEdit = (EditText) findViewById(R.id.edit_user);
		pwdEdit = (EditText) findViewById(R.id.edit_pwd);

	}
}
