package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garveren.AppLogger;

/**
 * Acts only on the "com.garveren.dial" action. It hides the host's progress dialog, then reloads
 * records from the cache and redraws the list.
 */
class DialReceiver extends BroadcastReceiver {

	final CallRecordFragment host;

	DialReceiver(CallRecordFragment host) {
		this.host = host;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action != null && action.equals("com.garveren.dial")) {
			AppLogger.log("通话记录 过来了 赶紧跟新");
			host.dismissProgressDialog();

			// The adapter can still be null at this point. The progress dialog is dismissed either
			// way.
			if (host.adapter != null) {
				host.adapter.loadRecords();
				host.adapter.notifyDataSetChanged();
			}
		}
	}

}
