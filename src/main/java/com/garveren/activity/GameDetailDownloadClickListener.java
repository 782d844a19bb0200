/*
 * Starts a game download when clicked. On Wi-Fi, the download begins at once through the
 * DownloadNotifier. On another network, a dialog asks first, and its confirm button passes the
 * same arguments to ConfirmClickListener.
 */
package com.garveren.activity;

import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import unnamed.DownloadNotifier;

class GameDetailDownloadClickListener implements View.OnClickListener {
	final GameDetailActivity activity;
	/**
	 * All of these values are fixed at construction. So networkInfo describes the connection as it
	 * was then, not at the moment of the click.
	 */
	private final String url;
	private final NetworkInfo networkInfo;
	private final DownloadNotifier downloader;
	private final String saveDirectory;
	private final String savePath;
	private final String imageUrl;
	
	GameDetailDownloadClickListener(GameDetailActivity activity, String url, NetworkInfo networkInfo, 
			DownloadNotifier downloader, String saveDirectory, String savePath, String imageUrl) {
		this.activity = activity;
		this.url = url;
		this.networkInfo = networkInfo;
		this.downloader = downloader;
		this.saveDirectory = saveDirectory;
		this.savePath = savePath;
		this.imageUrl = imageUrl;
	}

	@Override
	public void onClick(View v) {
		// type 1 is wifi: download directly, otherwise ask first
		if (url != null && url.length() > 0 && networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			downloader.startDownload(url, saveDirectory, savePath, imageUrl, activity.gameName);
		} else {
			// With no URL or no network info, the click does nothing; for example, an empty url
			// returns silently.
			if (url == null || url.length() <= 0 || networkInfo == null || networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
				return;
			// The cancel button has no listener, so it only closes the dialog.
			new AlertDialog.Builder(activity.context).setTitle(activity.gameName + "下载")
				.setMessage("您目前不在wifi环境下,您是否要继续下载？")
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new ConfirmClickListener(this, url, downloader, saveDirectory, savePath, imageUrl))
				.show();
		}
	}
}
