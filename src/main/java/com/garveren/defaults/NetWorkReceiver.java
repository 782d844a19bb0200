/*
 * Turns each connectivity broadcast into a code stored through NetworkUtils.setNetworkType: 1 for
 * a connected Wi-Fi link, 3 for the listed 3G mobile subtypes, 2 for any other connected mobile
 * link, and 0 otherwise.
 */
package com.garveren.defaults;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.garveren.AppLogger;

public class NetWorkReceiver extends BroadcastReceiver {
	final NetWorkUtilListener listener;
	
    public NetWorkReceiver(NetWorkUtilListener listener)
    {
    	super();
    	this.listener = listener;
      }

      public void onReceive(Context context, Intent intent)
      {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
        NetworkInfo mobileInfo = connectivityManager
          .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Stays -1 when there is no active network, so none of the subtype comparisons below can
        // match.
        int type = -1;
        if (activeInfo != null) {
          type 
            
          = activeInfo.getSubtype();
        }
  
        if ((activeInfo != null) && (activeInfo.isConnected())) {
          // Wi-Fi is matched by type name, ignoring case, before the mobile check, and the method
          // returns at once so the fall-through to 0 below does not run.
          if ("WIFI".equalsIgnoreCase(activeInfo.getTypeName())) {
              NetworkUtils.setNetworkType(1);
            return;
          }
          if ((activeInfo.getTypeName() != null) && 
            (activeInfo.getTypeName()
            .toLowerCase().contains("mobile"))) {
            // A connected HSPA link, for example, gives 3, while any subtype not listed here (EDGE
            // or LTE, say) takes the else branch and gives 2.
            if ((type  == TelephonyManager.NETWORK_TYPE_UMTS) || (type 
              == TelephonyManager.NETWORK_TYPE_EVDO_0) || (type 
              == TelephonyManager.NETWORK_TYPE_EVDO_A) || (type 
              == TelephonyManager.NETWORK_TYPE_EVDO_B) || (type 
              == TelephonyManager.NETWORK_TYPE_HSDPA) || (type 
              == TelephonyManager.NETWORK_TYPE_HSUPA) || (type 
              == TelephonyManager.NETWORK_TYPE_HSPA) || (type 
              == TelephonyManager.NETWORK_TYPE_HSPAP)) {
                NetworkUtils.setNetworkType(3);
            } else{
                NetworkUtils.setNetworkType(2);
                
            }
            return;
          }
        }
        // Reached when nothing is connected or the connected type is neither Wi-Fi nor mobile; the
        // mobile type name is only logged before 0 is stored.
        if (mobileInfo != null) {
          AppLogger.logWithTag("NetworkMonitor", 
            mobileInfo.getTypeName());
        }
         NetworkUtils.setNetworkType(0);
    }
}
