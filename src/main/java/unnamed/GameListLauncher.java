/*
 * Starts a GameListFetcher on a new thread for each call.
 */
package unnamed;

import android.content.Context;

public class GameListLauncher {
    public static void startFetch(Context context, GameListCallback callback) {
        new Thread(new GameListFetcher(context, callback)).start();
    }
}
