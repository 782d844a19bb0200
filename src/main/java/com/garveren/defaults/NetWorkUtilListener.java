/*
 * Owns one NetWorkReceiver, sets the stored network type to 0 when constructed, and registers or
 * unregisters that receiver for connectivity-change broadcasts on a given Context. Register must
 * come before unregister.
 */
package com.garveren.defaults;

import android.content.Context;
import android.content.IntentFilter;

public class NetWorkUtilListener {
    private NetWorkReceiver networkReceiver=null;
    public NetWorkUtilListener() {
        NetworkUtils.setNetworkType(0);
        networkReceiver=new NetWorkReceiver(this);
    }

    public synchronized void register(Context context) {
        IntentFilter filter = new IntentFilter(
                "android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(networkReceiver, filter);
    }

    public synchronized void unregister(Context context) {
        context.unregisterReceiver(networkReceiver);
    }
}
