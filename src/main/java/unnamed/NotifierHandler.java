/*
 * Runs on the notifier's looper thread and applies worker messages to notification id 0. Code 8
 * sets the picture, and 6 updates the text and bar or swaps in a completion notice. Code 5 cancels
 * and installs, while 4 and 7 only cancel.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.garveren.GarverenMainActivity;
import com.garveren.R;

class NotifierHandler extends Handler {

	final DownloadNotifier notifier;

	NotifierHandler(DownloadNotifier notifier) {
		this.notifier = notifier;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 8:// 图片

			Bitmap bitmap = (Bitmap) msg.obj;
			// Only the remote views change here; the picture appears at the next notify call made
			// by a progress update.
			notifier.notification.contentView.setImageViewBitmap(R.id.image,bitmap);
			

			break;
		case 6:// progress
			
			int progress = msg.arg1;
			// At 100 the ongoing notification is replaced by an auto-cancelling one whose intent
			// carries completed=yes, and that replacement is what the following notify shows.
			if (progress < 100) {
				RemoteViews contentView = notifier.notification.contentView;
				contentView.setTextViewText(R.id.tv_progress, progress + "%");
				contentView.setProgressBar(R.id.progressbar, 100, progress,
						false);

			} else {
				System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd!!!!!!!!!!!");
				Intent intent = new Intent(notifier.context,
						GarverenMainActivity.class);
				intent.putExtra("completed", "yes");
				PendingIntent contentIntent = PendingIntent.getActivity(
						notifier.context, 0, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				notifier.notification = new Notification.Builder(notifier.context)
						.setSmallIcon(R.drawable.icon).setContentTitle("下载完成")
						.setContentText("文件已下载完成").setContentIntent(contentIntent)
						.setAutoCancel(true).build();
			}
			notifier.notificationManager.notify(0, notifier.notification);
			break;
		case 5:// finished
			notifier.notificationManager.cancel(0);
			notifier.installApk(notifier.apkPath);
			break;
		case 4: 
			notifier.notificationManager.cancel(0);
			break;
		case 7: 
			notifier.notificationManager.cancel(0);
			break;
		default:
			break;
		}
	};
}
