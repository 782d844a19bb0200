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
	private int notificationIcon;
	private String notificationTitle;
	private String title;
	private String titleUrl;
	private String url;
	private String text;
	private String imagePath;
	private String comment;
	private boolean silent;
	private String site;
	private String siteUrl;
	private boolean ssoDisabled;

	/** ShareSDK.initSDK: the stand-in has nothing to set up. */
	public void initSdk() {
	}

	public void setNotification(int icon, String title) {
		this.notificationIcon = icon;
		this.notificationTitle = title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void disableSsoWhenAuthorize() {
		this.ssoDisabled = true;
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
