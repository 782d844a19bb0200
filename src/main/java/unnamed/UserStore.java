/*
 * Finds app storage and keeps the remembered login in a one-line JSON file named by
 * ENTRANCE_FILE_NAME in the app's private files directory. saveUserInfo overwrites that file with
 * uid, account, phone and password. loadUserInfo reads it back into a four-element array, or
 * returns null when the file is absent or unreadable. getStorageDirectory picks a folder on
 * external storage, and getDataDirectory falls back to the package data path when none is found.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import com.garveren.GarverenApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class UserStore {
	
	/**
	 * Begins with a slash because it is appended directly to a directory path; SessionUtils
	 * deletes the same file on cancellation.
	 */
	public static String ENTRANCE_FILE_NAME = "/Entrance";
	
	public static String getStorageDirectory() {
		String strPath = "";
		final String rootExternalDir = Environment.getExternalStorageDirectory().getAbsolutePath();
		final String externalState = Environment.getExternalStorageState();
		// When external storage is mounted, a fixed subfolder of the standard external root is
		// used, created if missing.
		if (externalState.equals(Environment.MEDIA_MOUNTED)) { // 首先查看标准外部存储状态是否可用
			File appDir = new File(rootExternalDir+"/garveren");
			if (!appDir.exists())
				appDir.mkdirs();
			strPath = appDir.getAbsolutePath();
		} else {
			// Otherwise, scans entries under /mnt for paths that contain the external root but
			// differ from it; if several match, the last one wins.
			final File[] files = new File("/mnt").listFiles();
			if (files != null) {
				for(int i=0;i < files.length;i++)
				{
					final String path=files[i].getAbsolutePath();
					// 不考虑标准外部存储状态状态，自行查找SDCard
					if(!path.equals(rootExternalDir) && path.contains(rootExternalDir))
					{
						File appDir = new File(path+"/garveren");
						if (!appDir.exists())
							appDir.mkdirs();
						strPath = appDir.getAbsolutePath();
					}
				}
			}
		}
		// An empty return means no folder was found; getDataDirectory tests for length 0 to apply
		// its fallback.
		if(strPath == null || strPath.length()==0){
			strPath = "";
		}
		if(strPath == null || strPath.length()==0) {
			strPath = "";
		}
		return strPath;
	}
	
	/**
	 * 本地存储
	 */
	public static void saveUserInfo(String user_id, String liang, String user_phone, String user_password) {
		// Uses the private files directory rather than getStorageDirectory, so the file belongs to
		// this app and is removed with its data.
		String path = GarverenApplication.getInstance().getFilesDir().getAbsolutePath();
		FileWriter fw = null;
		try {
			File folder = new File(path);
			if(!folder.exists()){
				folder.mkdirs();
			}
			File entranceFile = new File(path+ENTRANCE_FILE_NAME);
			if(!entranceFile.exists()){
				entranceFile.createNewFile();
			}
			// FileWriter truncates, so each save replaces the whole file with a single JSON line.
			fw = new FileWriter(entranceFile);
			JSONObject remember = new JSONObject();
			// A null value makes JSONObject.put drop that key, and loadUserInfo then reads the
			// field back as an empty string.
			remember.put("user_id", user_id);
			remember.put("liang", liang);
			remember.put("user_phone", user_phone);
			remember.put("user_password", user_password);
			fw.write(remember.toString());
			fw.close();
		}
		catch(IOException ef){
			ef.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return;
	}
	
	/*
	 * 0:uid, 1:liang, 2:phone, 3:password
	 */
	public static String[] loadUserInfo(){
		// Stays null when the directory path is empty, the file is missing or empty, or the first
		// line fails to parse.
		String[] result = null;
		String path = GarverenApplication.getInstance().getFilesDir().getAbsolutePath();
		if(path.length()>0){
			BufferedReader reader = null;
			FileReader fileReader;
			try {
				String entranceFile = path+ENTRANCE_FILE_NAME;
				File obj = new File(entranceFile);
				if(obj.exists()){
					fileReader = new FileReader(obj);
					reader = new BufferedReader(fileReader);
					String str = null;
					// Every line rewrites all four slots, so with several lines the last valid one
					// wins; a missing key becomes an empty string, never null.
					while((str = reader.readLine())!= null){
						JSONObject remember = new JSONObject(str);
						if(result==null){
							result = new String[4];
						}
						// saveUserInfo writes the id as "user_id"
						if(remember.has("user_id"))
							result[0] = remember.getString("user_id");
						else if(remember.has("uid"))
							result[0] = remember.getString("uid");
						else
							result[0] = "";
						
						if(remember.has("liang"))
							result[1] = remember.getString("liang");
						else
							result[1] = "";
						
						if(remember.has("user_phone"))
							result[2] = remember.getString("user_phone");
						else
							result[2] = "";
						
						if(remember.has("user_password"))
							result[3] = remember.getString("user_password");
						else
							result[3] = "";
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				if(reader != null)
					try { reader.close(); } catch (IOException e) { e.printStackTrace(); }
			}
		}
		return result;
	}
	
	public static String getDataDirectory(){
		String storageDirectory = getStorageDirectory();
		// An empty storage path falls back to the app's data directory built from its package
		// name, which ends with a slash, unlike the external path.
		if(storageDirectory.length()==0){
			Context c = GarverenApplication.getInstance().getApplicationContext();
			storageDirectory = "/data/data/"+c.getPackageName()+"/";
		}
		return storageDirectory;
	}
	
}
