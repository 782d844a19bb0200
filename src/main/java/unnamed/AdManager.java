/*
 * Downloads files over HTTP and keeps two saved file paths in the app's private shared
 * preferences, under the keys payad_path and cbad_path. downloadFile streams a URL to a local file
 * and reports how many bytes it wrote. preloadAds hands work to AdvertiseDownloadTask on a
 * background thread. The path getters and setters always go through the application instance's
 * context rather than one passed in by the caller.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.garveren.GarverenApplication;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AdManager{
	public static boolean payAdReady;
	public static boolean cbAdReady;
	/**
	 * Copies the response body to path in 1024-byte chunks and returns the total number of bytes
	 * written. Any IOException returns 0, even one thrown after part of the file was written, so a
	 * failed transfer and an empty body both give 0. The streams and the connection are closed in
	 * finally on every path. The call blocks, so it belongs on a worker thread.
	 */
	public static int downloadFile(String urlString, String path) {
		int total = 0;
		URL url;
		InputStream input = null;
		FileOutputStream output = null;
		HttpURLConnection connection = null;
		try {
			url = new URL(urlString);
			connection = (HttpURLConnection) url.openConnection();
			connection.connect();
			connection.getContentLength();
			
			input = connection.getInputStream();
			byte data[] = new byte[1024];			
			output = new FileOutputStream(path);
			int count;
		    // read returns -1 only at end of stream, and count can be smaller than the buffer, so
		    // only the first count bytes of data are written each pass.
		    while ((count = input.read(data)) != -1) {
		    	output.write(data, 0, count);
		    	total += count;
		    }	
		}catch (IOException e) {
			e.printStackTrace();
			e.printStackTrace();
			return 0;
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (connection != null)
				connection.disconnect();
		}			
		return total;
	}
	
	/**
	 * Returns an empty string when no path has been saved yet.
	 */
	public static String getPayAdPath(){		
		return GarverenApplication.getInstance().getApplicationContext()
			.getSharedPreferences("com.garveren.prefs", Context.MODE_PRIVATE).getString("payad_path", "");
	}
	
	/**
	 * Each call starts a new thread running its own AdvertiseDownloadTask.
	 */
	public static void preloadAds(Context context) {
		new Thread(new AdvertiseDownloadTask(context)).start();
	}
	
	public static void setPayAdPath(String path){
		SharedPreferences.Editor editor =GarverenApplication.getInstance().getApplicationContext()
				.getSharedPreferences("com.garveren.prefs", Context.MODE_PRIVATE).edit();
		editor.putString("payad_path", path);
		// commit writes synchronously, so the new path is stored before this method returns.
		editor.commit();
	}
	
	public static String getCbAdPath(){
		return GarverenApplication.getInstance().getApplicationContext()
			.getSharedPreferences("com.garveren.prefs", Context.MODE_PRIVATE).getString("cbad_path", "");
	}
	
	public static void setCbAdPath(String path){
		SharedPreferences.Editor editor =GarverenApplication.getInstance().getApplicationContext()
			.getSharedPreferences("com.garveren.prefs", Context.MODE_PRIVATE).edit();
		editor.putString("cbad_path", path);
		editor.commit();
	}
	
}
