/*
 * Shows a list of games, each read from a UserInfo object. setGames replaces the list and
 * notifies; getView binds a recycled row through GameViewHolder. The icon loads through the shared
 * ImageLoader, with the text fields, star image and install button filled from UserInfo getters.
 * The install button gets a GameDownloadClickListener only for the exact install text, and each
 * row opens game details through GameDetailClickListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garveren.AppLogger;
import com.garveren.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GamesAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	ArrayList games = new ArrayList();

	/**
	 * A single field shared across calls, always pointing at the holder of the row bound last.
	 */
	GameViewHolder holder;
	Context context;
	DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public GamesAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * A null or empty list keeps the previous games but still notifies the list.
	 */
	public void setGames(ArrayList games) {
		if (games != null && games.size() > 0) {
			this.games.clear();
			this.games.addAll(games);
		}

		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return games.size();
	}

	@Override
	public Object getItem(int position) {
		return games.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new GameViewHolder(this);
			convertView = inflater.inflate(R.layout.games_list_item, null);
			holder.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.game_item_layout);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.games_list_icon);
			holder.name = (TextView) convertView.findViewById(R.id.game_name);
			holder.startIcon = (ImageView) convertView
					.findViewById(R.id.game_start);
			holder.downloadTime = (TextView) convertView
					.findViewById(R.id.download_time);
			holder.appSize = (TextView) convertView.findViewById(R.id.app_size);
			holder.content = (TextView) convertView
					.findViewById(R.id.game_content);
			holder.downloadButton = (TextView) convertView
					.findViewById(R.id.download_btn);

			holder.freeLabel = (TextView) convertView
					.findViewById(R.id.game_free);
			// icon display options: loading, empty and failure placeholders,
			// caching flags and an RGB_565 bitmap config
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.loading)
					.showImageForEmptyUri(R.drawable.no_loading)
					.showImageOnFail(R.drawable.loding_fail).resetViewBeforeLoading(true)
					.cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();

			convertView.setTag(holder);
		} else {
			holder = (GameViewHolder) convertView.getTag();
		}

		UserInfo info = (UserInfo) games.get(position);
		// A null entry leaves the recycled row showing its old content.
		if (info != null) {

			// getName serves as the image URI here and as the gameId passed to the download
			// listener below.
			imageLoader.displayImage(info.getName(), holder.icon, options);

			// When getBio is null, the name view keeps its recycled text.
			if (info.getBio() != null) {
				holder.name.setText(info.getBio());
				AppLogger.log("myGameName12-->" + info.getBio());

			}

			if (info.getMotto() != null) {
				holder.downloadButton.setText(info.getMotto());
				// The exact install text is the only case that attaches a download listener, so a
				// recycled row loses the one it had.
				holder.downloadButton.setOnClickListener(null);
				if (info.getMotto().equals("安装游戏")) {
					holder.downloadButton
							.setBackgroundResource(R.drawable.download_btn);
					ConnectivityManager cm = (ConnectivityManager) context
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					// Read at bind time and handed to the listener, so a later network change is
					// not seen until the row is bound again.
					NetworkInfo networkInfo = cm.getActiveNetworkInfo();
					DownloadNotifier downloader = new DownloadNotifier(context);
					String path = info.getSignature();
					AppLogger.log("game_path000-->>" + path);
					String saveDir = UserStore.getDataDirectory() + "/";
					String fileName = info.getBio() + ".apk";
					// For example, a bio of Chess saves to the data directory plus /Chess.apk.
					String filePath = saveDir + fileName;
					String gameId = info.getName();
					holder.downloadButton
							.setOnClickListener(new GameDownloadClickListener(
									this, path, networkInfo, downloader,
									saveDir, filePath, gameId, fileName));

				} else if (info.getMotto().equals("即将上线")) {
					holder.downloadButton
							.setBackgroundResource(R.drawable.comming_soon);
				} else {
					holder.downloadButton.setBackgroundResource(0);
				}

			}

			if (info.getAvatar() != null) {
				holder.freeLabel.setText(info.getAvatar());
				AppLogger.log("type" + info.getAvatar());
			}

			// Ages 0 to 5 choose a star image; any other value leaves the recycled row's image in
			// place.
			switch (info.getAge()) {
			case 0:
				holder.startIcon.setImageResource(R.drawable.game_start0);
				break;
			case 1:
				holder.startIcon.setImageResource(R.drawable.game_start1);
				break;
			case 2:
				holder.startIcon.setImageResource(R.drawable.game_start2);
				break;
			case 3:
				holder.startIcon.setImageResource(R.drawable.game_start3);
				break;
			case 4:
				holder.startIcon.setImageResource(R.drawable.game_start4);
				break;
			case 5:
				holder.startIcon.setImageResource(R.drawable.game_start5);
				break;

			}

			// For example, a score of 120 shows as 120人安装.
			holder.downloadTime.setText(info.getScore() + "人安装");
			AppLogger.log("getGames_download-->>" + info.getScore());
			holder.appSize.setText(info.getToken());
			holder.content.setText(info.getMobile());
			int gameId = info.getLevel();
			String gameDetailsPage = info.getSignature();

			// Opens details by the int from getLevel, while the icon and download use getName as
			// their id.
			holder.itemLayout.setOnClickListener(new GameDetailClickListener(
					this, gameId));

		}

		return convertView;
	}

}
