/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.utils.R (the ShareSDK jar is not served by any
 * registry). Only the member the app calls: the folder where a share's image is cached.
 */
package cn.sharesdk.framework.utils;

import android.content.Context;

import java.io.File;

public class R {

	/**
	 * The share cache folder under the app's cache directory, or its sub-folder category when one
	 * is given; made when missing. Ends with a separator.
	 */
	public static String getCachePath(Context context, String category) {
		File dir = new File(context.getCacheDir(), category == null ? "sharesdk" : "sharesdk/" + category);
		if (!dir.exists())
			dir.mkdirs();
		return dir.getAbsolutePath() + "/";
	}
}
