package com.garveren.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import unnamed.UserInfo;

class GameItemClickListener implements AdapterView.OnItemClickListener {
	final GameActivity activity;
	
	GameItemClickListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Every item opens the detail screen of its game; the banner row passes no id.
		Intent intent = new Intent(activity.context, GameDetailActivity.class);
		Object game = parent.getItemAtPosition(position);
		if (game instanceof UserInfo)
			intent.putExtra("gameid", ((UserInfo) game).getLevel());
		activity.startActivity(intent);
	}
}
