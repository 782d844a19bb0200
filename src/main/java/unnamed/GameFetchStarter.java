/*
 * Runs the game list request on a new thread so the network call never blocks the caller; the
 * callback also runs on that thread.
 */
package unnamed;

import android.content.Context;

public class GameFetchStarter {
	/**
     * 查询游戏
     */
	public static void startGameFetch(Context context, final GameCallback callback){
		Thread thread = new Thread(new GameListTask(context, callback));
		thread.start();
	}
}
