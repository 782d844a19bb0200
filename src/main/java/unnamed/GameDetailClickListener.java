/*
 * Opens GameDetailActivity for one game, passing its int id under the extra gameid, and starts it
 * from the owning adapter's context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.garveren.activity.GameDetailActivity;

class GameDetailClickListener implements View.OnClickListener {

	final GamesAdapter adapter;

	private final int gameId;

	GameDetailClickListener(GamesAdapter adapter, int gameId) {
		this.adapter = adapter;
		this.gameId = gameId;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, GameDetailActivity.class);
		intent.putExtra("gameid", gameId);
		adapter.context.startActivity(intent);
	}

}
