/*
 * Sends login and registration requests and spreads the reply into the shared UserSession
 * singleton, the Entrance file and follow-up work. login and loginQuietly both make a blocking
 * HTTP call and so must run off the UI thread. On result 0 they fill and save the session and
 * notify listeners, while any other code only reaches the callback. Both report through
 * LoginCallback with the server code, or 999 when no code was read. mapResultCode turns server
 * codes into the 100xx range, and sendLoginBroadcast passes uid and password to receivers in this
 * app's package.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.garveren.AppLogger;

import org.json.JSONObject;

public class LoginUtils {
	
	/**
	 * Set for the length of one login call and cleared in finally, before the callback runs.
	 */
	static boolean loginInProgress = false;
	
	/**
	 * 负责填充大部分用户数据。该方法必需在非UI线程上调用。
	 */
    public synchronized static void login(final Context context, final String number, final String password, final LoginCallback callback) {
		
		String hostAddress = AppUtils.getPrimaryBaseUrl();
		
		// A call made while the flag is set returns at once without invoking the callback.
		if(loginInProgress)
			return;
		loginInProgress = true;
		
		JSONObject jsonObj = HttpUtil.login(context, number, password, false);		
		// only the result code is logged; the response carries the session id
		AppLogger.info("loginUtil result --> "+(jsonObj != null ? jsonObj.opt("result") : null));
		
		// 999 remains when the reply is null or has no integer result; if an exception happens
		// after the code is read, that code is kept, so 0 can reach the callback even when session
		// setup stopped partway.
		int errorCode = 999;
		try{
			if(jsonObj!=null){
				String uid;
				String account;
				String phone;
				String ssid;
				errorCode = jsonObj.getInt("result");
				switch(errorCode){
				case 0:{
					UserSession sess = UserSession.getInstance();
					// The session is marked ready before its fields are filled; fields missing
					// from the reply keep their earlier session values.
					sess.setReady(true);
					if(jsonObj.has("uid")){
						uid = jsonObj.getString("uid");
						sess.setUserId(uid);
						// A null or empty password leaves the stored password in place.
						if(password!=null && !("".equals(password))) {
							sess.setPassword(password);
						}
					} else
						uid = "";
					if(jsonObj.has("liang")){
						account = jsonObj.getString("liang");
						sess.setAccount(account);
					} else
						account = "";
					if(jsonObj.has("phone")){
						phone = jsonObj.getString("phone");
						// A literal "null" string, in any case, is stored as an empty phone.
						if(phone!=null && phone.equalsIgnoreCase("null")){
							phone = "";
						}
						sess.setPhone(phone);
					} else
						phone = "";
					
					// Without an ssid in the reply, the previous session id stays.
					if(jsonObj.has("ssid")) {
						ssid = jsonObj.getString("ssid");
						sess.setSsid(ssid);
					}
					
					if(jsonObj.has("alertmsg")) {
						AlertDialogInfo.applyAlertVersion(jsonObj);
						sess.setAlertMsg(jsonObj.getString("alertmsg"));
					}
					// Expiry is 24 hours from now: 24 × 3,600,000 ms = 86,400,000 ms.
					long expire = System.currentTimeMillis() + 24*3600000;
					sess.setSessionExpire(expire);
					
					sess.saveToPrefs();
					
					// The same uid, account, phone and password go to the Entrance file; a field
					// missing from the reply is written as an empty string.
					UserStore.saveUserInfo(uid, account, phone, password);
					
					// The goods fetch runs on its own thread so login returns without waiting for
					// it.
					Thread thread = new Thread(new PostLoginTask(context));
					thread.start();
           			
		            LoginStateNotifier.notifyLoginState(context);
					AdManager.preloadAds(context);
				}break;
				default: break;
				}//switch
			}//outer if
		}catch (Exception ee){
	    	ee.printStackTrace();
		} finally {
			loginInProgress = false;
		}
		loginInProgress = false;
		// A null callback is allowed; otherwise the code is delivered on failure too, after the
		// flag is cleared.
		if(callback != null)
			callback.onLoginResult(errorCode);
	}

    /**
     * Maps server codes 1–23 one to one onto 10001–10023, for example 7 → 10007; every other
     * value, including 0, -1 and 999, becomes 10099.
     */
    public static int mapResultCode(int resultCode) {
        switch (resultCode) {
            case 1: return 10001;
            case 2: return 10002;
            case 3: return 10003;
            case 4: return 10004;
            case 5: return 10005;
            case 6: return 10006;
            case 7: return 10007;
            case 8: return 10008;
            case 9: return 10009;
            case 10: return 10010;
            case 11: return 10011;
            case 12: return 10012;
            case 13: return 10013;
            case 14: return 10014;
            case 15: return 10015;
            case 16: return 10016;
            case 17: return 10017;
            case 18: return 10018;
            case 19: return 10019;
            case 20: return 10020;
            case 21: return 10021;
            case 22: return 10022;
            case 23: return 10023;
            default: return 10099;
        }
    }
	
	/** 
	 * 该方法未启动线程，注册或登录后请自行启动线程调用。
	 */
	public synchronized static void loginQuietly(final Context context, final String number, final String password, final LoginCallback callback){

		// Sends the registration request and takes no in-progress guard; on result 0 it fills only
		// uid, password and phone, with no ssid, expiry, Entrance file or goods fetch.
		JSONObject jsonObj = HttpUtil.register(context, number, password, false);
		
		AppLogger.info("loginUtil jsonObject --> "+jsonObj);
		int errorCode = 999;
		try{
			if(jsonObj!=null){
				String uid;
				String phone;
				errorCode = jsonObj.getInt("result");	
				switch(errorCode){
				case 0:{
					UserSession sess = UserSession.getInstance();
					sess.setReady(true);
					if(jsonObj.has("uid")){
						uid = jsonObj.getString("uid");
						sess.setUserId(uid);
						if(password!=null && !("".equals(password))) {
							sess.setPassword(password);
						}
					} else
						uid = "";
					
					if(jsonObj.has("phone")){
						phone = jsonObj.getString("phone");
						if(phone!=null && phone.equalsIgnoreCase("null")){
							phone = "";
						}
						sess.setPhone(phone);
					} else
						phone = "";
					
					sess.saveToPrefs();
					
		            LoginStateNotifier.notifyLoginState(context);
				}break;
				default:break;
				}//switch
			}//outer if

		}catch (Exception ee){
	    	ee.printStackTrace();
		}
		if(callback != null)
			callback.onLoginResult(errorCode);
	}
	
	/**
	 * 该方法负责发送一个登录广播，该广播包括uid和密码
	 */
	public static void sendLoginBroadcast(final Context context, final String uid, final String password){
		// Nothing is sent unless context, uid and password are all non-null and non-empty.
		if(context != null && uid!=null && uid.length()!=0 && password!=null && password.length()!=0){
		    Intent intent = new Intent();
		    intent.setAction("com.garveren.login");
		    // Limiting the broadcast to this package means only receivers in this app get the uid
		    // and password.
		    intent.setPackage(context.getPackageName());
		    intent.putExtra("user_uid", uid);
		    intent.putExtra("user_password", password);
		    context.sendBroadcast(intent);
		}
	}
}
