/*
 * Lets a user sign in with a phone number and password, and links to password recovery and
 * access-point switching. onClick checks the network and the input, then posts requestMessage to
 * the handler. onLoginResult hides the progress dialog and posts successMessage for code 0, or a
 * mapped error code otherwise. Returning from the recovery screen with result code 1002 fills both
 * fields and posts requestMessage directly, which skips the checks in onClick.
 */
package com.garveren.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garveren.R;
import com.garveren.accesspoint.AccessPointActivity;
import com.garveren.defaults.NetworkUtils;
import com.garveren.view.BackupHelperView;

import unnamed.LoginCallback;
import unnamed.LoginStateNotifier;
import unnamed.LoginUtils;

//登录页
public class LoginActivity extends BaseActivity implements View.OnClickListener,LoginCallback{
	Context context;
	
	BackupHelperView messageDialog;
	
	private EditText usernameEdit;//用户名输入框
    private EditText passwordEdit;//密码输入框
    private TextView titleView;
	private LinearLayout loginButton;
	private LinearLayout backButton;//返回
	private TextView forgetPwdView;
	private TextView accessPointView;//接入点切换
	
	String userName;
	String userPwd;
	
	private ProgressDialog progressDialog;//滚动条
	private boolean loginInProgress=false;
	
	/**
	 * These share the handler's message codes with the values from LoginUtils.mapResultCode.
	 */
	private final int requestMessage=1;//发送请求
	private final int successMessage=2;//登录成功的消息
	
	/** Handler with received message. */
	private Handler handler=new LoginHandler(this);

	void showProgress(String msg){
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			
		}
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.setMessage(msg == null ? "" : msg);
		progressDialog.show();
 	}
	
	/**
	 * Does nothing if showProgress has never run.
	 */
	private void hideProgress(){
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
    }

   @Override
    public void onLoginResult(int code) {
	   hideProgress();

	  // A code of 0 means success; any other code is mapped before it is posted.
	  if (code == 0) {
		  handler.sendEmptyMessage(successMessage);//返回登入成功消息
	  } else {
		  handler.sendEmptyMessage(LoginUtils.mapResultCode(code));
	   }
    }
   @Override
	protected void onActivityResult(int requestCode, int resultCode ,Intent intent){
	   // This switches on resultCode, not requestCode, so any screen returning 1002 is handled
	   // here. An automatic login starts only when both name and password are non-empty. A name
	   // alone just fills the field, and neither value is checked for phone format or length.
	   switch (resultCode) {
		case 1002:
			// Extract name value from result extras
		   userName = intent.getStringExtra("user_name");
		   userPwd = intent.getStringExtra("user_pwd");
		    
		   if (userName != null && userName.length() > 0) {
			   usernameEdit.setText(userName);
			   if (userPwd != null && userPwd.length() > 0) {
				   passwordEdit.setText(userPwd);
				   handler.sendEmptyMessage(requestMessage);//登录
			   }
		   }
			
		   break;

		default:
			break;
	   }
    }   
	
	  
   @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_back_fh://返回
			finish();
			break;
			
		case R.id.login_id://登入
			
			// When offline, this returns before the fields are read.
			if (!NetworkUtils.isNetworkAvailable(context)) {
				messageDialog.showMessage(getString(R.string.not_network_connon_msg), Toast.LENGTH_SHORT); 
				return ;
			}
			
			userName = usernameEdit.getText().toString();
			userPwd = passwordEdit.getText().toString();
			
			 // The user name must pass LoginStateNotifier.isValidPhone.
			 if (userName == null || userName.length() < 1 ||!LoginStateNotifier.isValidPhone(userName)) {			
					messageDialog.showMessage(getString(R.string.findpwd_right_phonenumber), Toast.LENGTH_SHORT);
					return;
			}
			
			 // The password length must be 6 to 12 inclusive. For example, 5 or 13 characters are
			 // rejected, while 6 or 12 are accepted.
			 if (userPwd == null || userPwd.length() < 1 || userPwd.length() < 6|| userPwd.length() > 12) {
				messageDialog.showMessage(getString(R.string.pwd_null), Toast.LENGTH_SHORT);
				return;
			}
			
			handler.sendEmptyMessage(requestMessage);
			break;
			
		case R.id.forget_pwd://忘记密码
			Intent intent = new Intent(LoginActivity.this,SettingMibaoActivity.class);
			intent.putExtra("entrance", "pwd");//密码
			// Request code 1002 is used here, but onActivityResult only reacts to a result code of
			// 1002.
			startActivityForResult(intent,1002);//收到密码保护页面消息时
			break;
		 
		case R.id.text_point://接入点
			
			 if (!NetworkUtils.isNetworkAvailable(context)) {
					messageDialog.showMessage(getString(R.string.not_network_connon_msg), Toast.LENGTH_SHORT);
					return;
			}
			intent = new Intent(context,AccessPointActivity.class);
			startActivity(intent);
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
        // The window pixel format and the no-title feature are set before setContentView.
        getWindow().setFormat(PixelFormat.RGBA_8888);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.activity_login);
        context = this;
        
        
		messageDialog=new BackupHelperView(this);
        
        loginButton = (LinearLayout)findViewById(R.id.login_id);
        loginButton.setOnClickListener(this);//注册按钮监听事件
        
        usernameEdit = (EditText) findViewById(R.id.edit_name);
        passwordEdit = (EditText)findViewById(R.id.edit_pwd);
        forgetPwdView = (TextView)findViewById(R.id.forget_pwd);
        forgetPwdView.setOnClickListener(this);
        forgetPwdView.setText(getString(R.string.welcome_manual_forgetpws));
        
        accessPointView = (TextView) findViewById(R.id.text_point);//接入点
        accessPointView.setOnClickListener(this);
        // Builds the text as HTML: the plain prompt, followed by the switch text underlined and
        // colored.
        accessPointView.setText(Html.fromHtml(getString(R.string.no_login)+"<u><font color=#E61A6B>"
				+getString(R.string.swith_access)+"</font></u>"));
        
        backButton=(LinearLayout) findViewById(R.id.set_back_fh);
   		backButton.setVisibility(View.VISIBLE);
   		backButton.setOnClickListener(this);
   		
        titleView=(TextView) findViewById(R.id.content_id);
   		titleView.setText("登录");
	}
}
