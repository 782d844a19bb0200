/*
 * Stand-in for ShareSDK's one-key share (OnekeyShare, here named ShareBuilder; the ShareSDK jar is
 * not served by any registry). It keeps the members AppUtils.shareContent calls. Instead of
 * ShareSDK's platform grid it hands the text to the system share chooser; it posts to no platform
 * itself.
 */
package com.garveren.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ShareBuilder {
	private String title;
	private String text;

	/** ShareSDK.initSDK: the stand-in has nothing to set up. */
	public void initSdk() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	// What only ShareSDK's own platforms use: the system chooser takes none of it.
	public void setNotification(int icon, String title) {
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setUrl(String url) {
	}

	public void setImagePath(String imagePath) {
	}

	public void setComment(String comment) {
	}

	public void setSilent(boolean silent) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void disableSsoWhenAuthorize() {
	}

	/** Opens the system share chooser with the title and text. */
	public void show(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, text);
		Intent chooser = Intent.createChooser(send, title);
		if (!(context instanceof Activity))
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
