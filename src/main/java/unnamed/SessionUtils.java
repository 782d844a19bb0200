/*
 * Drives logout and account cancellation from the dialog to the end of the process. The dialog's
 * confirm button calls logoutInBackground, whose thread runs sendLogoutRequest and then quitApp.
 * quitApp broadcasts a quit action and then either clears the session id and kills the process,
 * or, for cancellation, wipes the stored account and reopens the login screen. killProcess stops
 * the phone service before exiting.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.garveren.AppLogger;
import com.garveren.R;
import com.garveren.activity.StartLoginActivity;
import com.garveren.service.PhoneService;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionUtils {
	
	/** 
	 * 显示退出对话框
	 * @param act 
	 * @param cancellation：true代表销毁账号，false表示注销账号
	 */
	public static void showLogoutDialog(Activity act, boolean cancellation){
		String yes, desc;
		// The two modes differ here only in title and message; the flag is passed on to decide
		// what quitApp does.
		if(cancellation) {
			yes = act.getString(R.string.button_cancel);
			desc = act.getString(R.string.cancellation_messsage);
		} else {
			yes = act.getString(R.string.exit_alter);
			desc = act.getString(R.string.setting_logoutsoft);
		}
		// The yes action sits on the negative button and no on the positive one, so swapping them
		// changes both their position and their effect.
		new AlertDialog.Builder(act)
		.setTitle(yes)
		.setMessage(desc)
		.setNegativeButton(act.getString(R.string.yes), new ExitDialogYesListener(act, cancellation))
		.setPositiveButton(act.getString(R.string.no), new DialogCancelListener())
		.create().show();
	}
	 
	public static void killProcess(Context context){
       	Intent intent = new Intent(context, PhoneService.class);
       	// The service is stopped before exiting because System.exit normally ends the process, so
       	// nothing after it can be relied on to run.
       	context.stopService(intent);
 	   	System.exit(0);
 	   	android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	/** 
	 * 无提示的发出请求,并且销毁本地存储退出应用
	 * @param context
	 */
	public static void logoutInBackground(Context context, boolean cancellation){
		// Returns at once; the request and the quit happen on the new thread.
		Thread thread = new Thread(new LogoutTask(context, cancellation));
		thread.start();
	}
	
	public static void sendLogoutRequest(Context context) {
		String host = AppUtils.getPrimaryBaseUrl();
		StringBuilder sb = new StringBuilder();
 		// The logout URL is the host plus "user/logout", with no slash added.
 		sb.append("user/logout");
 		sb.insert(0, host);
		try {
			URL url = new URL(sb.toString());
			JSONObject json = HttpUtil.getJson(context, url.toString());
	 		if(json != null && json.has("result")){
			 int result = json.getInt("result");
	 			switch (result) {
				case 0:
					break;
				default:
					break;
				}
			}
			// The reply is only logged; the logout continues in quitApp whatever the server
			// answered.
			AppLogger.debug("logoutHttp json-->"+json+" , url-->"+url.toString());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public static void quitApp(Context context, boolean cancellation){
	    Intent intent = new Intent();
	    intent.setAction("com.garveren.quit.app");
	    // The quit broadcast goes out in both modes, before any local state changes.
	    context.sendBroadcast(intent);
	    if(!cancellation) {
			// 开启线程清除会话并关闭应用
			Thread thread = new Thread(new KillAppTask(context));
	        thread.start();  
	    } else {
			// Cancellation deletes the Entrance file and blanks uid, phone, account and ssid, so
			// no saved login remains; plain logout clears only the ssid.
			String storageDirectoryPath = context.getFilesDir().getAbsolutePath();
			File file = new File(storageDirectoryPath+UserStore.ENTRANCE_FILE_NAME);
			if(file.exists()){				// remove Entrance file
				file.delete();
			}
			
			// Clear
			UserSession.getInstance().setUserId("");
			UserSession.getInstance().setPhone("");
			UserSession.getInstance().setAccount("");
			UserSession.getInstance().setSsid("");
			UserSession.getInstance().saveToPrefs();
			
			Intent i = new Intent(context, StartLoginActivity.class);
			// NEW_TASK is needed because the context may not be an activity; CLEAR_TOP removes
			// screens above an existing login activity.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
	    }
		
		
	}
	
}
