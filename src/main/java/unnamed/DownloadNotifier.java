/*
 * Runs a status-bar download of an APK. startDownload posts an ongoing notification with id 0,
 * then an ImageAndApkThread fetches a picture and the file on a worker thread. That thread writes
 * progress, finished and message into this object's fields and posts codes to the handler. The
 * NotifierHandler then updates or cancels the same notification and finally calls installApk.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.garveren.GarverenMainActivity;
import com.garveren.R;

import java.io.File;
import java.io.InputStream;

public class DownloadNotifier {
	NotificationManager notificationManager;
	Notification notification;
	Context context;
	boolean finished;
	Message message;
	int progress;
	int lastReportedProgress = 0;
	String apkPath;

	/**
	 * The handler is created during field initialisation, so the object must be constructed on a
	 * thread that has a Looper; its messages then run on that thread.
	 */
	Handler handler = new NotifierHandler(this);

	public void startDownload(final String url, String saveDirectory,
			final String savePath, final String imageUrl, String appname) {
		this.apkPath = savePath;
		// The notification has to exist before the worker starts, because the handler writes into
		// notification.contentView as soon as messages arrive.
		showNotification(appname);
		finished = false;
		startDownloadThread(url, saveDirectory, savePath, imageUrl);
	}

	public DownloadNotifier(Context ctx) {
		context = ctx;
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

	}

	final void startDownloadThread(String url, String saveDirectory,
			String savePath, String imageUrl) {
		ImageAndApkThread imageAndApkThread = new ImageAndApkThread(this, imageUrl, url, saveDirectory,savePath);
		imageAndApkThread.start();
	}

	private void showNotification(String apptitle) {
		String appName = apptitle+"正在下载";
		// 当期通知时间
		long when = System.currentTimeMillis();
		notification = new Notification(R.drawable.icon, appName, when);
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		// 建立RemoteViews
		RemoteViews contentView = new RemoteViews(context.getPackageName(),
				R.layout.download_notification_layout);
		contentView.setTextViewText(R.id.name, apptitle + "正在下载...");
		notification.contentView = contentView;

			Intent intent = new Intent(context, GarverenMainActivity.class);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.contentIntent = pendingIntent;
		notificationManager.notify(0, notification);
		
	}
	
	public Bitmap decodeBitmap(InputStream is){
		return BitmapFactory.decodeStream(is);
	}
	
	public void installApk(String apkPath) {
		File apkFile = new File(apkPath);

		if (!apkFile.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + apkFile.toString()),
				"application/vnd.android.package-archive");
		context.startActivity(intent);

	}
	
}
