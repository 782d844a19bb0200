/*
 * Worker thread that first downloads and decodes a picture and posts it to the notifier's handler
 * as code 8. It then streams the APK to savePath, posting code 6 with percent progress and code 5
 * once the stream ends. Progress state lives in the shared DownloadNotifier fields, which the
 * handler also reads.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class ImageAndApkThread extends Thread{
		private final String imageUrl;
		private final String apkUrl;
		private final String saveDirectory;
		private final String savePath;
		
		final DownloadNotifier notifier;

		ImageAndApkThread(DownloadNotifier notifier,String imageUrl, final String apkUrl,
				final String saveDirectory, final String savePath) {
			this.notifier = notifier;
			this.imageUrl = imageUrl;
			this.apkUrl = apkUrl;
			this.saveDirectory = saveDirectory;
			this.savePath = savePath;
		}

		@Override
		public void run() {
			super.run();
			try {
				
				InputStream imageStream = HttpUtils.getInputStream(imageUrl, null, null, 1);
				Bitmap bitmap = notifier.decodeBitmap(imageStream);
				notifier.message = notifier.handler.obtainMessage();
				notifier.message.what = 8;
				notifier.message.obj = bitmap;
				notifier.handler.sendMessage(notifier.message);
				
				URL urlapk = new URL(apkUrl);
				HttpURLConnection conn = (HttpURLConnection) urlapk
						.openConnection();
				conn.setConnectTimeout(10000);
				conn.connect();			
				int length = conn.getContentLength();		
				InputStream is = conn.getInputStream();
                File file = new File(saveDirectory);			
				if(!file.exists()){
					file.mkdirs();
				}

				String filePath = savePath;
				File apkFile = new File(filePath);
				FileOutputStream fos = new FileOutputStream(apkFile);
				int count = 0;
				byte buf[] = new byte[1024];
				
				do {
					int numread = is.read(buf);
					count += numread;
					// Percent is the bytes so far over the content length; for example, 1024 of
					// 4096 bytes gives 25.
					notifier.progress = (int) (((float) count / length) * 100);
					// 每次下载完都去更新实时进度
					notifier.message = notifier.handler.obtainMessage();
					notifier.message.what = 6;
					notifier.message.arg1 = notifier.progress;
					// A message is posted only when the value has risen at least one point since
					// the last one sent, which limits updates to one per percentage point.
					if (notifier.progress >= notifier.lastReportedProgress + 1) {
						System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
						notifier.handler.sendMessage(notifier.message);
						notifier.lastReportedProgress = notifier.progress;
					}
					// The end-of-stream read of -1 is checked before writing, so nothing is
					// written for it; code 5 then makes the handler cancel the notification and
					// install.
					if (numread <= 0) {
						// 下载完成了
						notifier.handler.sendEmptyMessage(5);
						notifier.finished = true;
						break;
					}
					fos.write(buf, 0, numread);
				} while (!notifier.finished);
				fos.close();
				is.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				// On an I/O failure a fresh thread starts with the same arguments, repeating both
				// the picture and the APK download from the start.
				notifier.startDownloadThread(apkUrl, saveDirectory, savePath, imageUrl);
			}
		}

	}
