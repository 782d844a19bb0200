/*
 * Runs the registration screen's steps by message code. Code 1 shows a loading text and starts
 * RegisterRunnable on a new thread. Code 2 returns the new credentials to the caller and closes
 * the screen. The known error codes show one message each.
 */
package com.garveren.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garveren.R;

class RegisteredHandler extends Handler{
	final RegisteredActivity activity;

	RegisteredHandler(RegisteredActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			RegisteredActivity.showProgressOf(this.activity, this.activity.getString(R.string.welcome_loading_reg));
			new Thread(new RegisterRunnable(this)).start();
			break;
		// Result code 1001 carries the phone as "user_name" and the password as "user_pwd", so the
		// caller can fill in its login fields.
		case 2:
			Intent intent = new Intent();
	        intent.putExtra("user_name", this.activity.phone);
	        intent.putExtra("user_pwd", this.activity.password);
			this.activity.setResult(1001, intent);
			this.activity.finish();
			break;
		case 10006:
			this.activity.toast.showMessage(this.activity.getString(R.string.user_name_reg_there), Toast.LENGTH_SHORT);
			break;
		case 10005:
			this.activity.toast.showMessage(this.activity.getString(R.string.user_pwd_simple), Toast.LENGTH_SHORT);
			break;
		// The code is not appended to the system-error text here.
		case 10099:
			this.activity.toast.showMessage(this.activity.getString(R.string.system_error), Toast.LENGTH_SHORT);
			break;
		// Unknown codes are ignored silently.
		default:
			break;
		}
		
	}

	
}
