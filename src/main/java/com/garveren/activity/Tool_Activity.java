package com.garveren.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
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

/**
 * Shows the tool list in a four-column grid, or a no-network panel when offline.
 */
public class Tool_Activity extends Activity implements GameListCallback {
	private TextView titleView;
	private ProgressDialog progressDialog;
	private LinearLayout backLayout;
	private LinearLayout noNetworkLayout;
	private ScrollView scrollView;
	ArrayList links = new ArrayList();
	ArrayList names = new ArrayList();
	ArrayList pics = new ArrayList();
	private Handler handler;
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
	 * For example, 10 pics gives 10 % 4 = 2, so 2 blanks are added to make 12. links is not
	 * padded. Calling this again adds nothing once the size is a multiple of 4.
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
		this.gridView.setAdapter(new ToolAdapter(this));
	}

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
	 * Appends to the lists. An item missing a key shifts that list against the others.
	 */
	private void parseList(String paramString) {
		try {
			JSONObject localJSONObject = new JSONObject(paramString);
			if (localJSONObject.has("list")) {
				JSONArray arrayOfJSONObject = localJSONObject
						.getJSONArray("list");
				int i2 = 0;
				while (i2 < arrayOfJSONObject.length()) {
					JSONObject locaJSONObject2 = arrayOfJSONObject
							.getJSONObject(i2);
					if (locaJSONObject2.has("link")) {
						this.links.add(locaJSONObject2.getString("link"));
					}
					if (locaJSONObject2.has("name")) {
						this.names.add(locaJSONObject2.getString("name"));
					}
					if (locaJSONObject2.has("pic")) {
						this.pics.add(locaJSONObject2.getString("pic"));
					}
					i2 += 1;
				}
			}
			return;
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
		return;
	}

	@Override
	public void onGameListResult(int paramInt, String paramString) {
		if (paramInt == 0) {
			parseList(paramString);
			AppLogger.log("--contentlist-->>" + paramString);
		}
		// Posted whatever the result code, so the handler also runs after a failure with whatever
		// the lists hold.
		this.handler.sendEmptyMessage(2);
	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		requestWindowFeature(1);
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
		this.backLayout.setVisibility(0);
		this.backLayout.setOnClickListener(new ToolCloseListener(this));
		this.scrollView = ((ScrollView) findViewById(R.id.mScrollView));
		this.noNetworkLayout = ((LinearLayout) findViewById(R.id.no_network_layout));
		// When offline, message 1 is never sent, so nothing loads on this screen.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			this.scrollView.setVisibility(8);
			this.noNetworkLayout.setVisibility(0);
		} else {
			this.scrollView.setVisibility(0);
			this.handler.sendEmptyMessage(1);
			this.noNetworkLayout.setVisibility(8);
		}
		// Found after message 1 is posted. This works because the handler runs only after onCreate
		// returns.
		this.gridView = ((GridView) findViewById(R.id.hot_grideview));
		this.gridView.setOnItemClickListener(new ToolItemClickListener(this));
	}
}
