/*
 * Runs after a successful login on its own thread and fetches recharge goods without holding up
 * the login call.
 */
package unnamed;

import android.content.Context;

class PostLoginTask implements Runnable {
    private final Context context;

    PostLoginTask(Context context) {
        this.context = context;
    }

    public void run() {
        RechargeHelper.fetchGoods(this.context);
    }
}
