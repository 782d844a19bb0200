package com.garveren.activity;

import android.app.AlertDialog;
import android.net.NetworkInfo;
import android.view.View;

import unnamed.DownloadNotifier;

/**
 * All fields are fixed at construction. The network info is the one captured then and is not
 * checked again on click.
 */
class GameDetailDownloadClickListener implements View.OnClickListener {
	final GameDetailActivity activity;
	private final String url;
	private final NetworkInfo networkInfo;
	private final DownloadNotifier downloader;
	private final String fileName;
	private final String savePath;
	private final String fileId;
	
	GameDetailDownloadClickListener(GameDetailActivity activity, String url, NetworkInfo networkInfo, 
			DownloadNotifier downloader, String fileName, String savePath, String fileId) {
		this.activity = activity;
		this.url = url;
		this.networkInfo = networkInfo;
		this.downloader = downloader;
		this.fileName = fileName;
		this.savePath = savePath;
		this.fileId = fileId;
	}

	@Override
	public void onClick(View v) {
		// type 1 is wifi: download directly, otherwise ask first
		if (url != null && url.length() > 0 && networkInfo != null && networkInfo.getType() == 1) {
			downloader.startDownload(url, fileName, savePath, fileId, activity.gameName);
		} else {
			// A missing url or network returns silently, so only a known non-wifi connection
			// reaches the dialog.
			if (url == null || url.length() <= 0 || networkInfo == null || networkInfo.getType() == 1)
				return;
			// Confirm hands the same download arguments to ConfirmClickListener. Cancel does
			// nothing.
			new AlertDialog.Builder(activity.context).setTitle(activity.gameName + "下载")
				.setMessage("您目前不在wifi环境下,您是否要继续下载？")
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new ConfirmClickListener(this, url, downloader, fileName, savePath, fileId))
				.show();
		}
	}
}
