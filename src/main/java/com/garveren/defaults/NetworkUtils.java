/*
 * networkType is pushed in from outside through setNetworkType. isNetworkAvailable asks the system
 * directly each time and ignores the stored type.
 */
package com.garveren.defaults;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The network state: the type that NetWorkReceiver reports (1 WIFI, 3 fast mobile, 2 other
 * mobile, 0 none) and whether any network is up.
 */
public class NetworkUtils {

	/**
	 * 0 until setNetworkType is first called.
	 */
	private static int networkType = 0;

	public static void setNetworkType(int type) {
		networkType = type;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service counts the same as no active network.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Other mobile networks (type 2) go through the carrier's proxy; the rest connect directly. */
	public static boolean isDirectConnection() {
		// Type 0 (no network) also counts as direct.
		return networkType != 2;
	}
}
