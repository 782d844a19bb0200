/*
 * Caches the views of one game list row so that GamesAdapter can rebind a recycled row without
 * calling findViewById again.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class GameViewHolder {

	final GamesAdapter adapter;

	public RelativeLayout itemLayout;
	public ImageView icon;
	public TextView name;
	public ImageView startIcon;
	public TextView downloadTime;
	public TextView appSize;
	public TextView content;
	public TextView downloadButton;
	TextView freeLabel;

	GameViewHolder(GamesAdapter adapter) {
		this.adapter = adapter;
	}

}
