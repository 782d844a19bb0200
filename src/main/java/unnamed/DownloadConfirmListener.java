/*
 * Confirms a download from the non-wifi warning dialog. It carries the same arguments that
 * GameDownloadClickListener gathered and, when the path is non-empty, starts the download through
 * DownloadNotifier; a null or empty path does nothing.
 */
package unnamed;

import android.content.DialogInterface;

class DownloadConfirmListener implements DialogInterface.OnClickListener {

	final GameDownloadClickListener owner;

	private final String path;

	private final DownloadNotifier downloader;

	private final String saveDir;

	private final String filePath;

	private final String gameId;

	private final String fileName;

	DownloadConfirmListener(GameDownloadClickListener owner, String path,
			DownloadNotifier downloader, String saveDir, String filePath,
			String gameId, String fileName) {
		this.owner = owner;
		this.path = path;
		this.downloader = downloader;
		this.saveDir = saveDir;
		this.filePath = filePath;
		this.gameId = gameId;
		this.fileName = fileName;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The button index is ignored, since this listener is only registered on the positive
		// button.
		if (path != null && path.length() > 0) {
			downloader.startDownload(path, saveDir, filePath, gameId, fileName);
		}
	}

}
