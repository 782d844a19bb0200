/*
 * Downloads an update file on a background thread behind a progress dialog. startDownload picks a
 * file name from the URL, and prepareDownloadDir chooses and clears the target on external
 * storage. A DownloadTask thread then runs downloadFile. That method adds to downloadedBytes and
 * posts codes 5 to 9 to an UpdateHandler, which reads this object's fields to drive the dialog and
 * launch the installer.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.garveren.AppLogger;
import com.garveren.GarverenApplication;
import com.garveren.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateDownloader {
    /**
     * Only ever assigned false in this class, so downloadFile always writes to
     * downloadDir/fileName.
     */
    private boolean useInternalStorage = false;
private String downloadDir;
    String fileName ="update.apk";
    Context context;

    int downloadedBytes;

    /**
     * Content length of the response, or a fixed fallback when the server reports none;
     * UpdateHandler divides it by 1000 for the dialog maximum.
     */
    int fileSize;
    ProgressDialog progressDialog;
    private Handler handler;
    private boolean busy = false;

    /**
     * These values must match UpdateHandler's case labels: 5 opens the dialog, 6 advances it, 7
     * installs, and 8 and 9 dismiss it.
     */
    private final int MSG_START_PROGRESS = 5;
    private final int MSG_PROGRESS = 6;
    private final int MSG_COMPLETE = 7;
    private final int MSG_NO_CONNECTION = 8;
    private final int MSG_BAD_RESPONSE = 9;

    public UpdateDownloader(){
        // The Handler binds to the constructing thread's Looper, and it shows a dialog, so
        // construct this on the UI thread.
        handler = new UpdateHandler(this);
    }


    final void downloadFile(String strurl){
        String host = "";
        String filePath = "";
        String scheme = "http";
        if(strurl == null){
            Looper.prepare();
        }else{
            int index = strurl.indexOf("://");
            if(index != -1){
                if("https".equalsIgnoreCase(strurl.substring(0, index))){
                    scheme = "https";
                }
                strurl = strurl.substring(index+3);
                index = strurl.indexOf("/");
                if(index != -1){
                    host = strurl.substring(0, index);
                    filePath = strurl.substring(index+1);
                }else{
                    host = strurl;
                }
            }
            if(host != null){
                InputStream  inputStream = null;
                FileOutputStream fos = null;
                HttpURLConnection c = null;
                try{
                    URL u = new URL(scheme+"://"+host+"/"+filePath);
                    c = (HttpURLConnection) u.openConnection();
                    if(c == null){
                        handler.sendEmptyMessage(MSG_NO_CONNECTION);
                    }else{
                    c.setDoInput(true);
                    c.setConnectTimeout(15 * 1000);
                    c.setReadTimeout(30*1000);
                    if(c.getResponseCode() == HttpURLConnection.HTTP_OK){
                        inputStream = c.getInputStream();
                        fileSize = c.getContentLength();
                        
                        // A zero or negative length means the size is unknown; the fixed fallback
                        // keeps the dialog maximum positive.
                        if(fileSize<=0) fileSize = 2700000;
                        // Sent only after fileSize is set, because the handler reads fileSize to
                        // size the dialog.
                        handler.sendEmptyMessage(MSG_START_PROGRESS);
                        
                        byte[] buffer = new byte[10240];
                        if(useInternalStorage){
                            fos = context.openFileOutput(fileName, Context.MODE_WORLD_READABLE);
                        }else{
                            fos = new FileOutputStream(new File(this.downloadDir+"/"+fileName));
                        }
                        
                        int len;
                        while((len = inputStream.read(buffer)) != -1){
                            fos.write(buffer, 0, len);
                            downloadedBytes = downloadedBytes+len;
                            // One message per read chunk of up to 10240 bytes; the handler reads
                            // downloadedBytes itself rather than a message argument.
                            handler.sendEmptyMessage(MSG_PROGRESS);
                            AppLogger.debug("CCC", "downloadFile len="+len);
                        }

                        downloadedBytes = fileSize;
                        fos.flush();
                        Message message = new Message();
                        // The completion message carries the full saved path, which UpdateHandler
                        // passes to the installer.
                        message.obj = (this.downloadDir+"/"+fileName);
                        message.what = MSG_COMPLETE;
                        handler.sendMessage(message);

                    }else{
                        handler.sendEmptyMessage(MSG_BAD_RESPONSE);
                    }
                    
                    }
                }catch (MalformedURLException e) {
                    AppLogger.debug("CCC", "downloadFile error"+e.getMessage());
                    e.printStackTrace();
                }catch (IOException e) {
                    AppLogger.debug("CCC", "downloadFile error"+e.getMessage());
                    // Connection and read failures post MSG_NO_CONNECTION so the dialog is
                    // dismissed; malformed URLs and other exceptions are only logged.
                    handler.sendEmptyMessage(MSG_NO_CONNECTION);
                    e.printStackTrace();
                } catch(Exception ex){
                    AppLogger.debug("CCC", "downloadFile error"+ex.getMessage());
                    ex.printStackTrace();
                }finally{
                    if(null != c)
                        c.disconnect();
                    if(null != inputStream)
                    {
                        try{
                            inputStream.close();
                        }
                        catch(IOException ex)
                        {
                            ex.printStackTrace();
                        }
                        finally
                        {
                            if(null != fos)
                            {
                                try{
                                    fos.close();
                                }
                                catch(IOException ex1)
                                {
                                    ex1.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true only when external storage is mounted. In that case downloadDir becomes its
     * root, the directory is created if missing, and an earlier file with the same name is
     * deleted. Otherwise downloadDir becomes the app's files directory, a toast is shown and false
     * stops the download.
     */
    private boolean prepareDownloadDir(){
        boolean bValid = true;
        useInternalStorage = false;
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
        	
          this.downloadDir = Environment.getExternalStorageDirectory().getPath();
          AppLogger.info("Download", "downloadPath:"+downloadDir);
          if(downloadDir == null || downloadDir.length() == 0) {   	
        	bValid =  false;
          }else{
            try{
             File target = new File(this.downloadDir);
             if(!target.exists()){
                target.mkdirs();
             }
  
            File file = new File(this.downloadDir+"/"+fileName);
            AppLogger.info("Download", "filepath:"+file.getAbsolutePath()+",filename:"+fileName);
            if(file.exists()) file.delete();
             }catch(Exception ex){
            	 ex.printStackTrace();
             }
          }
        }else{
         
            this.downloadDir = GarverenApplication.getInstance().getApplicationContext().getFilesDir().getAbsolutePath();
            Toast.makeText(GarverenApplication.getInstance().getApplicationContext(), R.string.no_sdc, Toast.LENGTH_LONG).show();
            bValid = false;
        }
        return bValid;
    }
    /**
     * Takes the last path segment as fileName and falls back to a default apk name when the
     * segment contains neither apk nor APK. downloadDir is set to the URL here, but
     * prepareDownloadDir overwrites it on both branches before any worker starts.
     */
    public void startDownload(String path,Context context) {
    	this.context = context;
    	this.downloadDir = path;
    	String[] parts = path.split("/");
    	if(parts != null && parts.length > 0){
    		fileName = parts[parts.length-1];
    		if(! (fileName.contains("apk") || fileName.contains("APK"))){
    			fileName = "garveren.apk";
    		}
    	}
    	if(prepareDownloadDir()){
    		DownloadTask  task = new DownloadTask(this,path);
            new Thread(task).start();
    	}
    }
}
