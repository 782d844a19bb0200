/*
 * Shows a game list with a paged banner header. onCreate checks the network and, if it is
 * available, sends msgStartLoad to dataHandler. When data arrives, onGameResult keeps the JSON,
 * collects banner picture URLs with parseBanners and sends msgDataReady. initBannerAndList then
 * builds one image page and one indicator dot per banner URL, starts the pager at 300, schedules
 * auto-scroll after 4 s and fills the list from parseGameList. The handlers, listeners and pager
 * adapter are separate classes that take this activity and use its package-visible fields, such as
 * bannerViews, dots and bannerPager.
 */
package com.garveren.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garveren.AppLogger;
import com.garveren.R;
import com.garveren.defaults.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.GameCallback;
import unnamed.GamesAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.LoginUtils;
import unnamed.UserInfo;

public class GameActivity extends Activity implements GameCallback {

	private LinearLayout backButtonLayout;
	private RelativeLayout headerView;
	LinearLayout dotContainer;
	private TextView titleView;
	private ProgressDialog progressDialog;
	Context context;
	private ListView gamesList;
	ViewPager bannerPager;
	int bannerCount = 0;
	/**
	 * Same value as the literal passed to setCurrentItem in initBannerAndList; keep the two in
	 * step.
	 */
	int bannerStartPage = 300;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions imageOptions;
	/**
	 * parseBanners fills this and it is never cleared here, so each parse appends to earlier
	 * entries.
	 */
	ArrayList bannerUrls = new ArrayList();
	/**
	 * Holds one inflated frame per banner URL, in bannerUrls order.
	 */
	ArrayList bannerViews = new ArrayList();
	ImageView[] dots;
	private GamesAdapter gameAdapter;
	private LinearLayout noNetworkLayout;
	private final int msgStartLoad = 1;
	private final int msgDataReady = 2;
	private Handler dataHandler = new GameMessageHandler(this);
	Handler handler = new Handler();
	String gameJson;
	
	Runnable bannerAutoScroll = new GameAutoScrollRunnable(this);

	final Handler scrollHandler = new GamePageHandler(this);

	/**
	 * Precondition: bannerUrls and gameJson are filled (by onGameResult) and headerView is
	 * inflated (by onCreate). A second call would add further pages and dots next to the existing
	 * ones.
	 */
	final void initBannerAndList() {

		for (int index = 0; index < bannerUrls.size(); index++) {

			FrameLayout fl = (FrameLayout) LayoutInflater.from(this).inflate(
					R.layout.advertise_fram, null);
			ImageView imageView = (ImageView) fl.findViewById(R.id.image_view);
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			// The banner height is 2/5 of the screen width, so a 1080 px wide display gives
			// 1080*2/5 = 432 px.
			int height = width * 2 / 5;
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					width, height);
			imageView.setLayoutParams(params);
			bannerViews.add(fl);
			String bannerSource = (String) bannerUrls.get(index);
			imageLoader.displayImage(bannerSource, imageView, imageOptions);
		}

		dotContainer = (LinearLayout) headerView.findViewById(R.id.viewGroup);
		int count = bannerUrls.size();
		dots = new ImageView[count];
		for (int i = 0; i < count; i++) {

			ImageView imageView = new ImageView(context);

			// This 10x10 size is replaced when addView below passes the wrap-content params, so
			// each dot ends up sized by its drawable, with 5 px margins on each side.
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(10, 10);
			imageView.setLayoutParams(params);

			dots[i] = imageView;

			// The first dot starts highlighted to match the first banner.
			if (i == 0) {
				dots[i].setBackgroundResource(R.drawable.dot_press);
			} else {
				dots[i].setBackgroundResource(R.drawable.dot_normal);
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 5;
			layoutParams.rightMargin = 5;

			dotContainer.addView(imageView, layoutParams);

		}
		bannerPager = (ViewPager) headerView.findViewById(R.id.view_page);

		bannerPager.setAdapter(new GamePagerAdapter(this));
		bannerPager.setOnPageChangeListener(new GamePageChangeListener(this));
		bannerPager.setCurrentItem(300);

		// The first automatic page change comes 4 s after setup; this runs on handler, not on
		// scrollHandler.
		handler.postDelayed(bannerAutoScroll, 4000);

		bannerPager.setOnTouchListener(new GameBannerTouchListener(this));

		gameAdapter = new GamesAdapter(this);
		gamesList.setAdapter(gameAdapter);
		ArrayList games = parseGameList(gameJson);
		gameAdapter.setGames(games);
		
		gamesList.setOnItemClickListener(new GameItemClickListener(this));

	}

	/**
	 * Highlights exactly the dot at selectedIndex; a value outside 0..dots.length-1 leaves every
	 * dot normal.
	 */
	void updateDots(int selectedIndex) {

		for (int index = 0; index < dots.length; index++) {
			if (index == selectedIndex) {
				dots[index].setBackgroundResource(R.drawable.dot_press);
			} else {
				dots[index].setBackgroundResource(R.drawable.dot_normal);
			}
		}
	}

	/**
	 * Entries without "pic" are skipped, so positions in bannerUrls need not match positions in
	 * "banner". A JSONException stops the loop but keeps the URLs already added.
	 */
	private void parseBanners(String json) {
		try {

			JSONObject sJson = new JSONObject(json);

			if (sJson.has("banner")) {

				JSONArray banners = sJson.getJSONArray("banner");
				JSONObject banner = null;

				for (int i = 0; i < banners.length(); i++) {

					banner = banners.getJSONObject(i);

					if (banner.has("pic")) {
						bannerUrls.add(banner.getString("pic"));
					}
				}
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	final void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	final void showProgressDialog(String message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
		}
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);

		progressDialog.setMessage(message == null ? "" : message);
		progressDialog.show();
	}

	@Override
	public void onGameResult(int code, String json) {

		// On success the JSON is stored before msgDataReady is sent, so it is in place for
		// initBannerAndList to parse. On any non-zero code no message is sent and the screen keeps
		// its current state.
		if (code == 0) {
			gameJson = json;
			AppLogger.log("game_json44---" + gameJson);
			parseBanners(gameJson);
			dataHandler.sendEmptyMessage(msgDataReady);
		} else {

			LoginUtils.mapResultCode(code);
		}
	}

	/**
	 * Each element of "game" becomes a UserInfo whose setters hold the game fields: logo in name,
	 * des in mobile, level in age, name in bio, download in score, type in avatar, gameid in
	 * level, version in city, size in token, url in signature and status in motto. Absent keys
	 * leave that field at its default, and a JSONException returns the games parsed so far.
	 */
	private ArrayList parseGameList(String json) {

		ArrayList result = new ArrayList();
		try {
			JSONObject myJson = new JSONObject(json);
			JSONObject gameJson =null;
			if (myJson.has("game")) {
				
				JSONArray jsonArray = myJson.getJSONArray("game");
				AppLogger.log("myGameJson__>>" + jsonArray);
				for (int i = 0; i < jsonArray.length(); i++) {
					
					gameJson = jsonArray.getJSONObject(i);
					UserInfo ud = new UserInfo();
					
					if (gameJson.has("logo")) {
						ud.setName(gameJson.getString("logo"));
					}
					
					if (gameJson.has("des")) {
						ud.setMobile(gameJson.getString("des"));
					}
					
					if (gameJson.has("level")) {
						ud.setAge(gameJson.getInt("level"));
					}
					
					if (gameJson.has("name")) {
						ud.setBio(gameJson.getString("name"));
						AppLogger.log("myGameName3578-->"+gameJson.getString("name"));
					}
					
					if (gameJson.has("download")) {
						ud.setScore(gameJson.getInt("download"));
					}
					
					if (gameJson.has("type")) {
						ud.setAvatar(gameJson.getString("type"));
						AppLogger.log("type135-->>"+gameJson.getString("type"));
					}
					
					if (gameJson.has("gameid")) {
						ud.setLevel(gameJson.getInt("gameid"));
					}
					
					if (gameJson.has("version")) {
						ud.setCity(gameJson.getString("version"));
					}
					
					if (gameJson.has("size")) {
						ud.setToken(gameJson.getString("size"));
					}
					
					if (gameJson.has("url")) {
						ud.setSignature(gameJson.getString("url"));
						AppLogger.log("myGameUrl-->>"+gameJson.getString("url"));
					}
					
					if (gameJson.has("status")) {
						ud.setMotto(gameJson.getString("status"));
						AppLogger.log("status234-->>"+gameJson.getString("status"));
					} 

					result.add(ud);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_games);

		context = this;

		titleView = (TextView) findViewById(R.id.content_id);
		titleView.setText(context.getString(R.string.game_center));

		backButtonLayout = (LinearLayout) findViewById(R.id.set_back_fh);
		backButtonLayout.setVisibility(View.VISIBLE);
		backButtonLayout.setOnClickListener(new GameBackClickListener(this));

		headerView = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.game_head, null);

		gamesList = (ListView) findViewById(R.id.games_list);

		noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_layout);

		// With no network the start message is never sent, so only the no-network layout shows and
		// nothing loads.
		if (!NetworkUtils.isNetworkAvailable(this)) {

			gamesList.setVisibility(View.GONE);
			noNetworkLayout.setVisibility(View.VISIBLE);

		} else {

			gamesList.setVisibility(View.VISIBLE);
			dataHandler.sendEmptyMessage(msgStartLoad);
			noNetworkLayout.setVisibility(View.GONE);
		}

		// The header is attached here, before initBannerAndList sets the adapter, which older
		// ListView versions require for addHeaderView.
		gamesList.addHeaderView(headerView);

		// Placeholder drawables cover loading, an empty URI and failure. RGB_565 uses 2 bytes per
		// pixel instead of ARGB_8888's 4, and images are cached both in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading)
				.showImageForEmptyUri(R.drawable.no_loading).showImageOnFail(R.drawable.loding_fail)
				.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
}
