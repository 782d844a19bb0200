/*
 * Registration screen: the user enters a phone number and a password, which are checked locally
 * before a load message is posted to handler. The result comes back through onLoginResult, which
 * closes the progress dialog and posts either msgResult or a mapped error code. A single onClick
 * handles the register button, the link to AccessPointActivity and the back button. Both
 * network-dependent actions check connectivity first and show a short message through
 * BackupHelperView instead of going on.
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

import unnamed.LoginCallback;
import unnamed.LoginStateNotifier;
import unnamed.LoginUtils;

public class RegisteredActivity extends BaseActivity implements View.OnClickListener,LoginCallback
{

	private TextView contentTitle;
	private LinearLayout backButton;
	private EditText phoneEdit,pwdEdit;
	private TextView loginLink;
	Context context;
	String phone = "",password ="";
	com.garveren.view.BackupHelperView toast;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888); 
		// Window features must be requested before setContentView, so this call stays above it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_reg);
		context = this;
		toast = new com.garveren.view.BackupHelperView(this);
		//标题部分
        contentTitle = (TextView) findViewById(R.id.content_id);
        contentTitle.setText(getString(R.string.interface_registered));
		//注册     
        findViewById(R.id.reg_id).setOnClickListener(this);
        //接入登陆点
        loginLink = (TextView) findViewById(R.id.text_point);
        loginLink.setOnClickListener(this);
        // The text is built as HTML, so the second string appears underlined and in colour after
        // the first.
        loginLink.setText((Html.fromHtml(getString(R.string.no_login)+"<u><font color=#E61A6B>"+getString(R.string.swith_access)+"</font></u>")));
        
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        pwdEdit = (EditText) findViewById(R.id.edit_pwd);
        
        backButton = (LinearLayout) findViewById(R.id.set_back_fh);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

	}

	/** 按钮事件 */
	@Override
	public void onClick(View v)
	{
		switch(v.getId()) 
		{
			///注册按钮
			case R.id.reg_id:
	            if( !NetworkUtils.isNetworkAvailable( context ) ) 
	    		{
	        		toast.showMessage(getString(R.string.not_network_connon_msg), Toast.LENGTH_SHORT);
	        		break;
	        	}
				phone = phoneEdit.getText().toString();
				password = pwdEdit.getText().toString();
				// Phone and password are read from the fields at click time, so the handler sees
				// the latest attempt; the phone must be non-empty and pass
				// LoginStateNotifier.isValidPhone.
				if (phone==null || phone.length()<1 || !LoginStateNotifier.isValidPhone(phone))
				{
					toast.showMessage(getString(R.string.findpwd_right_phonenumber), Toast.LENGTH_SHORT);
					break;
				}
				else if (password == null || password.length()<1 || password.length() < 6 || password.length()>12)
				{
					toast.showMessage(getString(R.string.rg_pwd_null), Toast.LENGTH_SHORT);
					break;
				}
				else handler.sendEmptyMessage(msgLoad);
				break;
			//接入本店登陆
			case R.id.text_point:
	            if( !NetworkUtils.isNetworkAvailable( context ) ) 
	    		{
	        		toast.showMessage(getString(R.string.not_network_connon_msg), Toast.LENGTH_SHORT);
	        		break;
	        	}
				Intent intent = new Intent (RegisteredActivity.this,AccessPointActivity.class);
				startActivity(intent);
				break;
			case R.id.set_back_fh:
				this.finish();
				break;
		}

	}
	@Override
	public void onLoginResult(int resultCode) {
		// The dialog is dismissed before branching, so it closes on both success and failure.
		dismissProgress();
		if (resultCode == 0)handler.sendEmptyMessage(msgResult);
		else handler.sendEmptyMessage(LoginUtils.mapResultCode(resultCode));
		
	}
	/**
	 * Failure codes from LoginUtils.mapResultCode go to the same handler and share its
	 * message-code space with these two.
	 */
	private final int msgLoad = 1;
	private final int msgResult = 2;
	private ProgressDialog progressDialog;
	private Handler handler = new RegisteredHandler(this);
	/** Lets the handler class show the progress dialog. */
	static void showProgressOf(RegisteredActivity activity, String desc)
	{
		activity.showProgress(desc);
	}
	private void dismissProgress()
	{
		if (progressDialog != null) progressDialog.dismiss();
	}
	private void showProgress(String desc)
	{
		if (progressDialog == null) progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(desc==null?"":desc);
        progressDialog.show();
	}
	
}
