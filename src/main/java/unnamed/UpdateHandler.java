/*
 * Applies UpdateDownloader's worker messages on the handler's thread, reading the downloader's
 * fields directly. Code 5 builds and shows a non-cancelable horizontal progress dialog, 6 advances
 * it, 7 dismisses it and opens the installer, and 8 and 9 just dismiss it.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.garveren.AppLogger;
import com.garveren.R;

import java.io.File;

class UpdateHandler extends Handler{

   final UpdateDownloader downloader;

   UpdateHandler(UpdateDownloader downloader){
      this.downloader = downloader;
   }	

	 @Override
	 public void handleMessage(Message message) {
		String path = null;
		Intent intent = null;
		switch (message.what) {
			case 5:
				// The dialog is created once and reused, but its settings are reapplied at every
				// start message.
				if(downloader.progressDialog == null){
					 downloader.progressDialog = new ProgressDialog(downloader.context);
				}
				
				downloader.progressDialog.setTitle(downloader.context.getString(R.string.update_are));
				downloader.progressDialog.setMessage(downloader.context.getString(R.string.update_are_content));
				downloader.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				// Progress is counted in thousands of bytes; for example, a 2,700,000-byte size
				// gives a maximum of 2700, and 1,350,000 downloaded bytes shows 1350.
				downloader.progressDialog.setMax(downloader.fileSize/1000);
				downloader.progressDialog.setProgress(0);
				downloader.progressDialog.setCancelable(false);
				downloader.progressDialog.setOnKeyListener(new DialogKeyListener(this));
				downloader.progressDialog.show();
				break;
			case 6:
				if(downloader.progressDialog != null){
				  int percent = downloader.downloadedBytes/1000;
				  downloader.progressDialog.setProgress(percent);
				}
				break;
			case 7:
				AppLogger.info("Download", "NEED_UPDATE_3 filename:"+downloader.fileName);
				if(downloader.progressDialog != null){
					downloader.progressDialog.dismiss();
				}
				path = (String)message.obj;
					// The installer is launched only when the name ends in lowercase .apk; a
					// failure to start it is printed and otherwise ignored.
					if(downloader.fileName.endsWith(".apk")){
					intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(new File(path)),
							"application/vnd.android.package-archive");
					try{
						downloader.context.startActivity(intent);
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}
				break;
			case 8:
				if(downloader.progressDialog != null){
					downloader.progressDialog.dismiss();
				}
				break;
			case 9:
				if(downloader.progressDialog != null){
					downloader.progressDialog.dismiss();
				}
				break;
		}
		super.handleMessage(message);
	}
}
