/*
 * Decides at launch whether to skip login or sign in again. checkLoginState clears the saved
 * session id when the app version has changed. It then either forwards straight to the main
 * activity for a logged-in, unexpired session, or shows the login layout and queues message 1.
 * Credentials for that message come from UserSession or, failing that, from UserStore; only when
 * neither has them are the login and register buttons made visible. Login results come back
 * through onLoginResult and registration through onActivityResult, and both post codes to
 * StartLoginHandler. An exit-action receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.garveren.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.garveren.AppLogger;
import com.garveren.GarverenMainActivity;
import com.garveren.R;
import com.garveren.view.BackupHelperView;

import unnamed.AppUtils;
import unnamed.LoginCallback;
import unnamed.LoginUtils;
import unnamed.UserSession;
import unnamed.UserStore;

public class StartLoginActivity extends BaseActivity implements
		View.OnClickListener, LoginCallback {

	LinearLayout loginButton;
	LinearLayout registerButton;
	ProgressDialog progressDialog;
	Context context;
	BackupHelperView loadingView;
	String userName = "";
	String password = "";
	/**
	 * Codes posted to the handler: 1 when saved credentials were found, 2 when registration
	 * returns, 3 on login success. Failures post codes mapped by LoginUtils.
	 */
	private final int msgAutoLogin = 1;
	private final int msgRegistered = 2;
	private final int msgLoginSuccess = 3;
	private Handler handler;
	String phone;
	BroadcastReceiver exitReceiver;

	public StartLoginActivity() {
		super();
		this.handler = new StartLoginHandler(this);
		this.phone = "";
		this.exitReceiver = new ExitReceiver(this);
	}

	private void checkLoginState() {
		String curVersionName = AppUtils.getAppVersionName(this);
		UserSession sess = UserSession.getInstance();
		String beforeVersionName = sess.getVersionName();

		// An empty saved version means nothing was recorded yet, so the current version is simply
		// saved. Otherwise a different non-null version, for example saved "1.0" against current
		// "1.1", also clears the session id before saving.
		if (beforeVersionName.length() > 0) {
			if (curVersionName != null
					&& !curVersionName.equals(beforeVersionName)) {
				sess.setVersionName(AppUtils.getAppVersionName(this));
				sess.setSsid(""); // 版本发生变化时取消登录状态
				sess.saveToPrefs();
			}
		} else {
			sess.setVersionName(AppUtils.getAppVersionName(this));
			sess.saveToPrefs();
		}

		// Both checks must pass. A session whose expiry, in epoch milliseconds, is not later than
		// now takes the login path even when isLoggedIn is true.
		if (sess.isLoggedIn()
				&& System.currentTimeMillis() < sess.getSessionExpire()) {
			// 如果Session未过期
			Intent intent = new Intent(this, GarverenMainActivity.class);
			// A missing phone extra is passed on as an empty string. CLEAR_TOP drops any
			// activities above an existing main activity, and finish removes this screen.
			intent.putExtra("phone", this.phone == null ? "" : this.phone);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

			this.finish();
		} else {
			// 如果Session已过期，重新登录
			setContentView(R.layout.activity_strat_login);
			context = this;
			loadingView = new BackupHelperView(this);
			loginButton = (LinearLayout) this.findViewById(R.id.login_bt);
			loginButton.setOnClickListener(this);
			registerButton = (LinearLayout) this.findViewById(R.id.reg_bt);
			registerButton.setOnClickListener(this);
			// The account is preferred over the phone as the user name. If both are empty,
			// userName keeps its current value, the initial empty string.
			if (sess.getUserId().length() >= 1
					&& sess.getPassword().length() >= 1) {
				// 如果有账号或手机号和密码存在，使用它们登录
				if (sess.getAccount() != null && sess.getAccount().length() > 0) {
					userName = sess.getAccount();
				} else if (sess.getPhone() != null
						&& sess.getPhone().length() > 0) {
					userName = sess.getPhone();
				}
				password = sess.getPassword();
				handler.sendEmptyMessage(msgAutoLogin);
			} else {
				// 如果UserSession中没有id和密码，从存储中读取
				String[] userInfo = UserStore.loadUserInfo();

				// The array is read by position: 0 user id, 1 account, 2 phone, 3 password. It is
				// copied into the session and saved before the auto-login is queued.
				if (userInfo != null) {
					sess.setUserId(userInfo[0]);
					sess.setAccount(userInfo[1]);
					sess.setPhone(userInfo[2]);
					sess.setPassword(userInfo[3]);
					sess.saveToPrefs();

					if (userInfo[1] != null && userInfo[1].length() > 0) {
						userName = userInfo[1];
					} else if (userInfo[2] != null && userInfo[2].length() > 0) {
						userName = userInfo[2];
					}
					password = userInfo[3];
					handler.sendEmptyMessage(msgAutoLogin);
				} else {
					// 如果以上都无法登录，显示“登录/注册”页面
					loginButton.setVisibility(View.VISIBLE);
					registerButton.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Lazily creates and reuses one dialog; a null hint is shown as an empty message.
	 */
	void showProgress(String hint) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		if (hint == null)
			hint = "";
		progressDialog.setMessage(hint);
		progressDialog.show();
	}

	private void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onLoginResult(int result) {
		// The dialog is dismissed for every result before the outcome is posted. Only 0 means
		// success; other codes are mapped.
		dismissProgress();
		if (result == 0) {
			handler.sendEmptyMessage(msgLoginSuccess);
		} else {
			int msg = LoginUtils.mapResultCode(result);
			handler.sendEmptyMessage(msg);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// The switch tests resultCode, which the register screen must return as 1001; requestCode
		// is not checked. The extras carry the new user name and password.
		switch (resultCode) {
		case 1001:
			userName = intent.getStringExtra("user_name");
			password = intent.getStringExtra("user_pwd");
			handler.sendEmptyMessage(msgRegistered);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reg_bt:
			Intent regIntent = new Intent(this, RegisteredActivity.class);
			startActivityForResult(regIntent, 1001);
			break;
		case R.id.login_bt:
			Intent loginIntent = new Intent(this, LoginActivity.class);
			startActivity(loginIntent);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before checkLoginState, which may call setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Intent intent = getIntent();
		// Read before checkLoginState, which forwards this value to the main activity.
		this.phone = intent.getStringExtra("phone");
		AppLogger.log("toPhone-->" + this.phone);
		checkLoginState();
		getWindow().setFormat(PixelFormat.RGBA_8888);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.garveren.exit_start");
		// Registration happens even when checkLoginState has already called finish, so the
		// unregister in onDestroy always has a matching registration.
		registerReceiver(this.exitReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(this.exitReceiver);
	}
}
