/*
 * Loads a list of tool entries into a grid laid out in rows of four. onCreate builds the image
 * options and the title bar. It then either shows a no-network panel or queues message 1 to
 * ToolHandler. onGameListResult parses a successful response into the links, names and pics lists
 * and posts message 2 whatever the code. padAndShowGrid pads names and pics to a multiple of four
 * and sets a new ToolAdapter.
 */
package com.garveren.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garveren.AppLogger;
import com.garveren.R;
import com.garveren.defaults.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.GameListCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

public class Tool_Activity extends Activity implements GameListCallback {
	private TextView titleView;
	private ProgressDialog progressDialog;
	private LinearLayout backLayout;
	private LinearLayout noNetworkLayout;
	private ScrollView scrollView;
	/**
	 * The three lists are filled independently: an item lacking a key adds nothing to that list.
	 * So the lists can differ in length, and index i need not point to the same item in each.
	 */
	ArrayList links = new ArrayList();
	ArrayList names = new ArrayList();
	ArrayList pics = new ArrayList();
	private Handler handler;
	/**
	 * Message 1 is queued in onCreate only when a network is available. Message 2 follows every
	 * list result, success or not.
	 */
	private final int loadMessage = 1;
	private final int doneMessage = 2;
	private GridView gridView;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions imageOptions;

	public Tool_Activity() {
		super();
		this.handler = new ToolHandler(this);
	}

	/**
	 * For example, 6 pics gives 6 % 4 = 2, so 4 - 2 = 2 empty entries are added, making 8. The
	 * count comes from pics alone and is added to names as well, but not to links. A second call
	 * adds nothing, since the size is then a multiple of four.
	 */
	final void padAndShowGrid() {
		// fill up the last row of four with empty entries
		if (this.pics.size() % 4 != 0) {
			int padCount = 4 - this.pics.size() % 4;
			for (int counter = 0; counter < padCount; counter++) {
				this.pics.add("");
				this.names.add("");
			}

		}
		// Each call sets a fresh adapter instead of notifying the old one.
		this.gridView.setAdapter(new ToolAdapter(this));
	}

	/**
	 * Lazily creates and reuses one dialog; a null hint is shown as empty.
	 */
	final void showProgress(String hint) {
		if (this.progressDialog == null) {
			this.progressDialog = new ProgressDialog(this);
		}

		this.progressDialog.setIndeterminate(true);
		this.progressDialog.setCancelable(true);
		if (hint == null)
			hint = "";
		this.progressDialog.setMessage(hint);
		this.progressDialog.show();
	}

	final void dismissProgress() {
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
		}
	}

	/**
	 * Appends to the existing lists without clearing them. A JSONException stops the loop, keeping
	 * the items already appended and skipping the rest.
	 */
	private void parseList(String json) {
		try {
			JSONObject resultObject = new JSONObject(json);
			if (resultObject.has("list")) {
				JSONArray listArray = resultObject
						.getJSONArray("list");
				int i = 0;
				while (i < listArray.length()) {
					JSONObject item = listArray
							.getJSONObject(i);
					if (item.has("link")) {
						this.links.add(item.getString("link"));
					}
					if (item.has("name")) {
						this.names.add(item.getString("name"));
					}
					if (item.has("pic")) {
						this.pics.add(item.getString("pic"));
					}
					i += 1;
				}
			}
			return;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return;
	}

	@Override
	public void onGameListResult(int resultCode, String json) {
		if (resultCode == 0) {
			parseList(json);
			AppLogger.log("--contentlist-->>" + json);
		}
		// Posted outside the if, so the handler also hears of failed results.
		this.handler.sendEmptyMessage(doneMessage);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tool_layout);
		this.imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading) // 默认图
				.showImageForEmptyUri(R.drawable.no_loading2)
				.showImageOnFail(R.drawable.loding_fail)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		this.titleView = ((TextView) findViewById(R.id.content_id));
		this.titleView.setText("实用工具");
		this.backLayout = ((LinearLayout) findViewById(R.id.set_back_fh));
		this.backLayout.setVisibility(View.VISIBLE);
		this.backLayout.setOnClickListener(new ToolCloseListener(this));
		this.scrollView = ((ScrollView) findViewById(R.id.mScrollView));
		this.noNetworkLayout = ((LinearLayout) findViewById(R.id.no_network_layout));
		// Without a network, no request is queued at all, and nothing in this class retries later.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			this.scrollView.setVisibility(View.GONE);
			this.noNetworkLayout.setVisibility(View.VISIBLE);
		} else {
			this.scrollView.setVisibility(View.VISIBLE);
			this.handler.sendEmptyMessage(loadMessage);
			this.noNetworkLayout.setVisibility(View.GONE);
		}
		this.gridView = ((GridView) findViewById(R.id.hot_grideview));
		// Only item clicks are wired here; the adapter is set later by padAndShowGrid.
		this.gridView.setOnItemClickListener(new ToolItemClickListener(this));
	}
}
