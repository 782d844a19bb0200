package com.garveren.activity;

import android.content.DialogInterface;

import unnamed.DownloadNotifier;

/**
 * Dialog confirm button. It passes the stored share values and the outer activity's names to
 * startDownload.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
	private final String shareUrl;
	private final DownloadNotifier sharer;
	private final String shareText;
	private final String shareTitle;
	final GameDetailDownloadClickListener outer;
	private final String shareImage;

	ConfirmClickListener(GameDetailDownloadClickListener outer,
			String shareTitle, DownloadNotifier sharer, String shareText,
			String shareUrl, String shareImage) {
		this.outer = outer;
		this.shareTitle = shareTitle;
		this.sharer = sharer;
		this.shareText = shareText;
		this.shareUrl = shareUrl;
		this.shareImage = shareImage;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// A null or empty title makes the click do nothing.
		if (this.shareTitle != null && this.shareTitle.length() > 0){
			this.sharer.startDownload(this.shareTitle, this.shareText,
					this.shareUrl, this.shareImage, this.outer.activity.gameName);
		}
	}

}
