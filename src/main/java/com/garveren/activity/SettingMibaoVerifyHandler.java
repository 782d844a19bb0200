/*
 * Shows the outcome of a security verification after dismissing progress: code 2 gives the success
 * dialog, 10021 to 10023 give failure dialogs, 10099 shows the system_error tip, and other codes
 * show nothing.
 */
package com.garveren.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garveren.R;

class SettingMibaoVerifyHandler extends Handler
{
	final SettingMibaoActivity activity;
	
	SettingMibaoVerifyHandler( SettingMibaoActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		activity.dismissProgress();
		switch ( msg.what )
		{
			case 2:
				// The two flags differ by case: 2 passes true and true, 10021 passes false and
				// true, and 10022 and 10023 pass false and false.
				activity.showConfirmDialog( "恭喜您,您的密保验证成功!", true, true );
				break;
			case 10021:
				activity.showConfirmDialog( "您尚未设置密保!", false, true );
				break;
			case 10022:
				activity.showConfirmDialog( "对不起，您的密保验证错误!请重试!", false, false );
				break;
			case 10023:
				activity.showConfirmDialog( "对不起!您的密保验证失败,邮箱不正确!", false, false );
				break;
			case 10099:
				activity.tipDialog.showMessage( activity.getString( R.string.system_error ), Toast.LENGTH_SHORT );
				break;
			default:
				break;
		}
	}
}
