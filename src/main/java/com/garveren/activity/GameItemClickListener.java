package com.garveren.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class GameItemClickListener implements AdapterView.OnItemClickListener {
	final GameActivity activity;
	
	GameItemClickListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Every item opens the same detail screen. Position and id are not put in the intent.
		Intent intent = new Intent(activity.context, GameDetailActivity.class);
		activity.startActivity(intent);
	}
}
