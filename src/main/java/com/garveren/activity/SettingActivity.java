/*
 * Settings menu. bindClickListeners registers the activity as the click listener on each row, and
 * onClick switches on the view id to open the matching screen, a web page chosen by a "type_web"
 * code, the logout dialog or an update check. Most rows that need the network first call
 * NetworkUtils.isNetworkAvailable and show a short tip through tipDialog when it returns false.
 * The update check shows progressDialog and runs CheckUpdateTask on a new thread. onResult, the
 * UpgradeCallback, closes that dialog and passes the outcome to handler as a message code.
 * onCreate must set context and tipDialog before bindClickListeners, because onClick reads both.
 */
package com.garveren.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garveren.R;
import com.garveren.accesspoint.AccessPointActivity;
import com.garveren.defaults.NetworkUtils;
import com.garveren.settings.AboutActivity;
import com.garveren.settings.BackAutomaticActivity;
import com.garveren.settings.CallerIdActivity;
import com.garveren.settings.CodesetActivity;
import com.garveren.settings.Key_dialActivity;
import com.garveren.settings.MailListBackupActivity;
import com.garveren.settings.QueryBalanceActivity;
import com.garveren.settings.RemoveDefaultActivity;
import com.garveren.settings.WebViewActivity;
import com.garveren.view.BackupHelperView;
import com.garveren.view.MiBaoDialog;

import unnamed.AppUtils;
import unnamed.LoginUtils;
import unnamed.SessionUtils;
import unnamed.UpgradeCallback;

public class SettingActivity extends Activity implements OnClickListener, UpgradeCallback {

	private TextView titleView;
	private LinearLayout backLayout;
	BackupHelperView tipDialog;
	Context context;
	private ProgressDialog progressDialog;
	/**
	 * Holds the data from the last successful onResult; empty until then.
	 */
	String response = "";

	/**
	 * Must run after setContentView, since every lookup is by id in that layout. It also creates
	 * progressDialog, which the update row needs.
	 */
	private void bindClickListeners() {
		 findViewById(R.id.layout_balance)
		 .setOnClickListener(this);
		 findViewById(R.id.layout_backup)
		 .setOnClickListener(this);
		 findViewById(R.id.layout_pwd_protection)
		 .setOnClickListener(this);
		findViewById(R.id.layout_call_display).setOnClickListener(this);
		findViewById(R.id.layout_dial_key).setOnClickListener(this);
		findViewById(R.id.layout_autom_answer)
		.setOnClickListener(this);
		findViewById(R.id.layout_call_set_up)
		.setOnClickListener(this);
		findViewById(R.id.layout_cancel_default)
		.setOnClickListener(this);
		findViewById(R.id.layout_feedback)
		.setOnClickListener(this);
		findViewById(R.id.layout_descriptionk)
		.setOnClickListener(this);
		findViewById(R.id.layout_recharge)
		.setOnClickListener(this);
		findViewById(R.id.layout_help).setOnClickListener(this);
		findViewById(R.id.layout_update)
		.setOnClickListener(this);
		findViewById(R.id.layout_about).setOnClickListener(this);
		findViewById(R.id.logout_lin).setOnClickListener(this);

		findViewById(R.id.layout_code_set).setOnClickListener(this);
		findViewById(R.id.layout_point_set).setOnClickListener(this);
		findViewById(R.id.layout_cooperation).setOnClickListener(this);
		
		backLayout = (LinearLayout) findViewById(R.id.set_back_fh);
		backLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(this);
		
		
		// Created once here and reused for each update check; only its message changes from use to
		// use.
		progressDialog = new ProgressDialog(SettingActivity.this);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		
		

	}

	private final int MSG_INIT = 1;
	private final int MSG_SUCCESS = 2;
	private Handler handler = new SettingActivityHandler(this);

	@Override
	public void onResult(int resultCode, String data) {
		// Dismissed whatever the result code, so a failed check closes the dialog too.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		if (resultCode == 0) {
			response = data;
			// Success is sent as message 1, the same value as MSG_INIT. Failures use the code from
			// LoginUtils.mapResultCode.
			handler.sendEmptyMessage(1);
		} else {
			int msgId = LoginUtils.mapResultCode(resultCode);
			handler.sendEmptyMessage(msgId);
		}

	}

	@Override
	public void onClick(View v) {
		// One Intent is built per click; rows that start no activity simply drop it.
		Intent intent = new Intent();
		switch (v.getId()) {
		
		case R.id.layout_balance:
			 intent.setClass(context, QueryBalanceActivity.class);
			 startActivity(intent);
			 break;
		
		case R.id.layout_backup:
			intent.setClass(context, MailListBackupActivity.class);
			startActivity(intent);
			break;
			
		case R.id.layout_pwd_protection:
			// When offline, only the tip is shown and nothing starts. SettingMibaoActivity gets
			// entrance "setting", which selects its flow that is not "pwd".
			if (!NetworkUtils.isNetworkAvailable(context)) {
			tipDialog.showMessage(getString(R.string.not_network_connon_msg),
					Toast.LENGTH_SHORT);
			} else { 
			intent.setClass(context,
			SettingMibaoActivity.class);
			intent.putExtra("entrance", "setting");
			startActivity(intent); 
			}
			break;
			 
		case R.id.layout_call_display://来电显示
			intent.setClass(context, CallerIdActivity.class);
			startActivity(intent);
			break;
		 
		case R.id.layout_dial_key:
			intent.setClass(context, Key_dialActivity.class);
			startActivity(intent);
			break;
		
		case R.id.layout_autom_answer:
			intent.setClass(context, BackAutomaticActivity.class);
			startActivity(intent);
			break;
		 
		case R.id.layout_code_set:
			intent.setClass(context, CodesetActivity.class);
			startActivity(intent);
			break;
			
		case R.id.layout_point_set://接入点设置
			if (!NetworkUtils.isNetworkAvailable(context)) {
				tipDialog.showMessage(
						getString(R.string.not_network_connon_msg), Toast.LENGTH_SHORT);
				} else {
			intent.setClass(context, AccessPointActivity.class);
			startActivity(intent);
				}
			break;
			
		case R.id.layout_cancel_default:
			intent.setClass(context, RemoveDefaultActivity.class);
			startActivity(intent);
			break;
		 
		case R.id.layout_feedback:
			intent.setClass(context, WebViewActivity.class);
			// WebViewActivity picks its page from type_web. Feedback passes 2 and opens with no
			// network check, unlike the rows passing 5, 3, 4 and 10.
			intent.putExtra("type_web", 2);
			startActivity(intent);
			break;
		 
		case R.id.layout_descriptionk:
			if (!NetworkUtils.isNetworkAvailable(context)) {
				tipDialog.showMessage(
						getString(R.string.not_network_connon_msg), Toast.LENGTH_SHORT);
			} else {
				intent.setClass(context, WebViewActivity.class);
				intent.putExtra("type_web", 5);
				startActivity(intent);
			}
			break;
			
		case R.id.layout_recharge:
			 if (!NetworkUtils.isNetworkAvailable(context)) {
			 tipDialog.showMessage(
			 getString(R.string.not_network_connon_msg), Toast.LENGTH_SHORT);
			 } else {
			 intent.setClass(context, WebViewActivity.class);
			 intent.putExtra("type_web", 3);
			 startActivity(intent);
			 }
			 break;
			
		 case R.id.layout_help:
			 if (!NetworkUtils.isNetworkAvailable(context)) {
			 tipDialog.showMessage(
			 getString(R.string.not_network_connon_msg), Toast.LENGTH_SHORT);
			 } else {
			 intent.setClass(context, WebViewActivity.class);
			 intent.putExtra("type_web", 4);
			 startActivity(intent);
			 }
			 break;
			
		 
		
		case R.id.layout_cooperation:
			if (!NetworkUtils.isNetworkAvailable(context)) {
			tipDialog.showMessage(
					getString(R.string.not_network_connon_msg), Toast.LENGTH_SHORT);
		} else {
			intent.setClass(context, WebViewActivity.class);
			intent.putExtra("type_web", 10);
			startActivity(intent);
		}
		break;
		 
		 case R.id.layout_update:
			 // The test is written the other way round from the other rows, but the effect is the
			 // same: when offline, only the tip shows.
			 if (NetworkUtils.isNetworkAvailable(context)) {
				 progressDialog.setMessage(context.getString(R.string.dial_checking));
				 progressDialog.show();
				 // The check runs off the UI thread. The dialog stays up until something dismisses
				 // it, such as onResult, or until the user cancels it.
				 new Thread(new CheckUpdateTask(this)).start();
			 } else {
				 tipDialog.showMessage(getString(R.string.not_network_connon_msg), Toast.LENGTH_SHORT);
			 }
			 break;
			 
		
		case R.id.layout_about:
			intent.setClass(context,AboutActivity.class);
			startActivity(intent);
			break;
			 
		 case R.id.logout_lin:
			 SessionUtils.showLogoutDialog(this, true);
			 break;
				
		case R.id.set_back_fh:
			this.finish();
			break;
			
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_love);
		context = SettingActivity.this;
		// Created before bindClickListeners runs, so the tips in onClick have a dialog to use.
		tipDialog = new BackupHelperView(context);
		
		titleView = (TextView) findViewById(R.id.content_id);
		titleView.setText(getString(R.string.call_display_small_title));
		
		findViewById(R.id.right_icon).setVisibility(View.GONE);
		
		// When the flag is false, MiBaoDialog is started and the flag is set to true, so later
		// onCreate calls skip it for as long as the flag stays true.
		if (!AppUtils.isPhoneMibaoEnabled()) {
			this.startActivity(new Intent(this, MiBaoDialog.class));
			AppUtils.setPhoneMibaoEnabled(true);
		}
		
		bindClickListeners();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves nothing beyond what the superclass saves.
		super.onSaveInstanceState(outState);
	}
}
