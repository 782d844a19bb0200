package com.garveren.defaults;

import android.os.Build;

import java.util.ArrayList;

public class DefaultsState {
	/**
	 * Parsed once when the class loads. Shared static state.
	 */
	public static int sdkVersion = 
			Integer.parseInt(Build.VERSION.SDK);
	public static ArrayList cachedEntries = new ArrayList();
	public static ArrayList pendingEntries = new ArrayList();
}
