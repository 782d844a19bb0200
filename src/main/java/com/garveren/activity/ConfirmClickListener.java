package com.garveren.activity;

import android.content.DialogInterface;

import unnamed.DownloadNotifier;

/**
 * Dialog confirm button. It passes the stored download values and the outer activity's names to
 * startDownload.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
	private final String savePath;
	private final DownloadNotifier downloader;
	private final String saveDirectory;
	private final String url;
	final GameDetailDownloadClickListener outer;
	private final String imageUrl;

	ConfirmClickListener(GameDetailDownloadClickListener outer,
			String url, DownloadNotifier downloader, String saveDirectory,
			String savePath, String imageUrl) {
		this.outer = outer;
		this.url = url;
		this.downloader = downloader;
		this.saveDirectory = saveDirectory;
		this.savePath = savePath;
		this.imageUrl = imageUrl;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A null or empty url makes the click do nothing.
		if (this.url != null && this.url.length() > 0){
			this.downloader.startDownload(this.url, this.saveDirectory,
					this.savePath, this.imageUrl, this.outer.activity.gameName);
		}
	}

}
