/*
 * Runs the login screen's steps on its handler thread by message code. Code 1 shows a loading text
 * and starts LoginRunnable on a new thread. Code 2 opens the main screen. The known error codes
 * each show one message through the screen's messageDialog.
 */
package com.garveren.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garveren.GarverenMainActivity;
import com.garveren.R;

class LoginHandler extends Handler{
	final LoginActivity activity;

	LoginHandler(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// The login call runs off this thread; later codes arrive back here as new messages.
		case 1:
			this.activity.showProgress(this.activity.getString(R.string.welcome_loading_login));
			new Thread(new LoginRunnable(this)).start();
			break;
		case 2:
			Intent intent = new Intent(activity, GarverenMainActivity.class);
			this.activity.startActivity(intent);
			// After the main screen starts, the "com.garveren.exit_start" broadcast is sent and this
			// screen finishes.
			Intent exit_start=new Intent("com.garveren.exit_start");
			this.activity.sendBroadcast(exit_start);
			this.activity.finish();
			break;
		// Each known failure code maps to one string resource, shown briefly.
		case 10001:
			activity.messageDialog.showMessage(activity.getString(R.string.user_name_error), Toast.LENGTH_SHORT);		
			break;
		case 10004:
			activity.messageDialog.showMessage(activity.getString(R.string.user_name_there), Toast.LENGTH_SHORT);
			break;
		case 10005:
			activity.messageDialog.showMessage(activity.getString(R.string.user_pwd_simple), Toast.LENGTH_SHORT);
			break;
		case 10099:
			// The code is appended to the system-error text, so the user sees that text followed
			// by 10099.
			activity.messageDialog.showMessage(activity.getString(R.string.system_error) + msg.what, Toast.LENGTH_SHORT);
			break;
		// Unknown codes are ignored with no message.
		default:
			break;
		}
	}
	
	
}
