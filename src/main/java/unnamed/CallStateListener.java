/*
 * Reacts only to the ringing state. It tries to answer the call, then sends two broadcasts in a
 * fixed order.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.garveren.AppLogger;

/**
 * Attached by PhoneService while a call-back is awaited (pref "back_auto" on): answers the call-back
 * when it rings, then closes the call screen ("com.garveren.exit_call") and has the service detach
 * this listener ("com.garveren.call_listenercall").
 */
public class CallStateListener extends PhoneStateListener {

	private final Context context;

	public CallStateListener(Context context) {
		this.context = context;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);
		if (state == TelephonyManager.CALL_STATE_RINGING) {
			AppLogger.log("call-back ringing, answering: " + incomingNumber);
			// acceptRingingCall exists from API 26. Before that no answer is tried here, but both
			// broadcasts are still sent.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				try {
					((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).acceptRingingCall();
				} catch (SecurityException e) {
					// ANSWER_PHONE_CALLS not granted: the user answers by hand.
					e.printStackTrace();
				}
			}
			// The call screen is closed first, then the service is asked to detach this listener.
			// Every ringing event seen while attached sends both.
			context.sendBroadcast(new Intent("com.garveren.exit_call"));
			context.sendBroadcast(new Intent("com.garveren.call_listenercall"));
		}
	}
}
