/*
 * Handles a tap on a game's install button. With a non-empty path it starts the download directly
 * on wifi; on any other network type it first shows a confirm dialog titled with the file name
 * plus 下载. A null or empty path, or a null networkInfo, does nothing.
 */
package unnamed;

import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

class GameDownloadClickListener implements View.OnClickListener {

	final GamesAdapter adapter;

	private final String path;

	/**
	 * Captured when getView binds the row, so it reflects the network at bind time, not at the
	 * moment of the tap.
	 */
	private final NetworkInfo networkInfo;

	private final DownloadNotifier downloader;

	private final String saveDir;

	private final String filePath;

	private final String gameId;

	private final String fileName;

	GameDownloadClickListener(GamesAdapter adapter, String path,
			NetworkInfo networkInfo, DownloadNotifier downloader,
			String saveDir, String filePath, String gameId, String fileName) {
		this.adapter = adapter;
		this.path = path;
		this.networkInfo = networkInfo;
		this.downloader = downloader;
		this.saveDir = saveDir;
		this.filePath = filePath;
		this.gameId = gameId;
		this.fileName = fileName;
	}

	@Override
	public void onClick(View v) {
		if (path != null && path.length() > 0 && networkInfo != null
				&& networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			downloader.startDownload(path, saveDir, filePath, gameId, fileName);
		} else if (path != null && path.length() > 0 && networkInfo != null
				&& networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					adapter.context);
			builder.setTitle(new StringBuilder(String.valueOf(fileName))
					.append("下载").toString());
			builder.setMessage("您目前不在wifi环境下,您是否要继续下载？");
			// A null listener on the cancel button only dismisses the dialog.
			builder.setNegativeButton("取消", null);
			builder.setPositiveButton("确定",
					new DownloadConfirmListener(this, path, downloader, saveDir,
							filePath, gameId, fileName));
			builder.show();
		}
	}

}
