/*
 * Starts a new thread for each call, and that thread runs the balance query.
 */
package unnamed;

import android.content.Context;

public class BalanceRequests {
    public static void fetchBalance(Context context, BalanceCallback callback) {
        new Thread(new BalanceQueryTask(context, callback)).start();
    }
}
