/*
 * Every method ends in Log.i or Log.d, and only while printLog is true. log, logMessage and
 * info(msg) all take the same path under TAG. The tagged variants let callers pick their own tag.
 */
package com.garveren;

import android.util.Log;

/**
 * The app's log: prints only while printLog is on (AppConfig sets it from printf_log).
 */
public class AppLogger {

	public static final String TAG = "garveren";

	public static boolean printLog = false;

	public static void log(String msg) {
		logWithTag(TAG, msg);
	}

	public static void logMessage(String msg) {
		logWithTag(TAG, msg);
	}

	public static void logWithTag(String tag, String msg) {
		if (printLog) {
			// String.valueOf turns a null message into the text "null" before it reaches Log.
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void debug(String msg) {
		debug(TAG, msg);
	}

	public static void debug(String tag, String msg) {
		if (printLog) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void info(String msg) {
		logWithTag(TAG, msg);
	}

	public static void info(String tag, String msg) {
		logWithTag(tag, msg);
	}
}
