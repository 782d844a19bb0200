/*
 * Holds process-wide static state: the platform SDK level, parsed once when the class loads, and
 * two shared lists of call-record lists.
 */
package com.garveren.defaults;

import android.os.Build;

import java.util.ArrayList;

import unnamed.CallRecord;

public class DefaultsState {
	public static int sdkVersion = 
			Integer.parseInt(Build.VERSION.SDK);
	public static ArrayList<ArrayList<CallRecord>> cachedEntries = new ArrayList<ArrayList<CallRecord>>();
	public static ArrayList<ArrayList<CallRecord>> pendingEntries = new ArrayList<ArrayList<CallRecord>>();
}
