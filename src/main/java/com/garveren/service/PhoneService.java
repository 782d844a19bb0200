/*
 * A background service that, on creation, registers a network listener, the action receiver and
 * one content observer for both the call log and contacts, then sends message 0 to load contacts.
 * onDestroy undoes each registration and stops call listening. The call-state listener and the
 * delayed exit thread are held in fields so stopPhoneListening can detach and interrupt them.
 * restartListening always starts a new exit thread, which after twenty seconds broadcasts the
 * exit_call action and the stop-listening action.
 */
package com.garveren.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.garveren.AppLogger;
import com.garveren.defaults.NetWorkUtilListener;

import unnamed.CallStateListener;

public class PhoneService extends Service {

	public static String TAG = "PhoneService";

	/**
	 * Set to this service in onCreate; the helper classes reach their Context through it, so they
	 * depend on onCreate having run.
	 */
	public Context context = null;

	private BroadcastReceiver receiver = null;

	private CallStateListener phoneListener = null;

	public NetWorkUtilListener networkListener = null;

	/**
	 * Message 0 sent here makes ServiceHandler start a contact load.
	 */
	Handler handler = new ServiceHandler(this);

	/**
	 * One observer instance serves both URIs, so the single unregister call in onDestroy removes
	 * both registrations.
	 */
	private ContentObserver contactsObserver = new ContactsObserver(this,
			new Handler());

	BroadcastReceiver actionReceiver = new ActionReceiver(this);

	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		AppLogger.logWithTag(TAG, "PhoneServic start");

		context = this;
		networkListener = new NetWorkUtilListener();
		networkListener.register(context);

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.garveren.login");
		filter.addAction("com.garveren.record");
		filter.addAction("com.garveren.listenercall");
		filter.addAction("com.garveren.call_listenercall");
		filter.addAction("com.garveren.to_callphone");
		filter.addAction("com.garveren.server.exit.app");

		// These actions are accepted only from inside the app: from Android 13 the receiver is not
		// exported, before it a sender must hold the app's own signature permission.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(actionReceiver, filter, "com.garveren.permission.ACTION", null);
		}

		// 启动加载联系人线程
		handler.sendEmptyMessage(0);

		// Passing true also reports changes to rows below the URI, so edits to single entries
		// trigger a reload too.
		getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true,
				contactsObserver);

		getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI,
				true, contactsObserver);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		networkListener.unregister(context);
		unregisterReceiver(actionReceiver);
		getContentResolver().unregisterContentObserver(contactsObserver);
		// Detaches the call listener and interrupts any pending exit thread so that neither
		// outlives the service.
		stopPhoneListening();

	}

	final void startInitThread() {
		Thread thread = new Thread(new InitRunnable(this));
		thread.start();

	}

	/**
	 * Each step checks for null first, so a second call after a stop does nothing.
	 */
	final void stopPhoneListening() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null && phoneListener != null) {
			tm.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
			phoneListener = null;
		}
		if (exitThread != null) {
			exitThread.interrupt();
			exitThread = null;
		}
	}

	/**
	 * Attaches a new CallStateListener without detaching a previous one, so callers stop listening
	 * first, as restartListening does.
	 */
	public void startPhoneListening() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			phoneListener = new CallStateListener(this.context);
			tm.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	private Thread exitThread = null;

	/**
	 * Listening is stopped and, if restart is true, attached again. A new exit thread then starts
	 * in either case, so twenty seconds later its stop broadcast detaches the listener unless
	 * another restart interrupts that thread first.
	 */
	public void restartListening(boolean restart) {
		if (exitThread != null) {
			exitThread.interrupt();
		}
		stopPhoneListening();
		if (restart) {
			startPhoneListening();
		}
		exitThread = new Thread(new DelayedExitRunnable(this));
		exitThread.start();
	}

}
