package unnamed;

import android.content.Context;

public class GameFetchStarter {
	/**
     * 查询游戏
     */
	public static void startGameFetch(Context contxt, final GameCallback callback){
		Thread thread = new Thread(new GameListTask(contxt, callback));
		thread.start();
	}
}
