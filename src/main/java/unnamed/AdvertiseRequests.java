/*
 * Starts a new thread for each call, and that thread runs the advertisement query.
 */
package unnamed;

import android.content.Context;

public class AdvertiseRequests {
    public static void fetchAdvertise(Context context, ResponseCallback callback) {
        new Thread(new AdvertiseQueryTask(context, callback)).start();
    }
}
