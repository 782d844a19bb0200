/*
 * Shows one shop's goods in a grid with pull-to-refresh. onCreate reads the shop id and name from
 * the launching intent and builds the shop URL. It also wires up the refresh view, the grid, the
 * back button and the adapter, and posts message 1 to the ShopHandler made in the constructor.
 * Results arrive through two callbacks. onDataResult stores the shop JSON and posts message 2 or a
 * mapped failure code. onNextPageResult feeds each later page to parseGoods, which appends to the
 * parallel item lists and rebuilds nextPageUrl.
 */
package com.garveren.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garveren.AppLogger;
import com.garveren.R;
import com.garveren.view.OnFooterRefreshListener;
import com.garveren.view.OnHeaderRefreshListener;
import com.garveren.view.PullToRefreshView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.ItemResultCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.LoginUtils;
import unnamed.PageResultCallback;

public class Shop_Activity extends Activity implements OnFooterRefreshListener,
		OnHeaderRefreshListener, ItemResultCallback, PageResultCallback {

	GridView gridView;
	LinearLayout emptyLayout;
	Handler handler;
	String shopId;
	String shopName;
	/**
	 * Raw JSON of the shop request, set only when onDataResult gets code 0.
	 */
	String shopJson;
	String shopUrl;
	DisplayImageOptions imageOptions;
	Context context;
	ProgressDialog progressDialog;
	PullToRefreshView refreshView;
	/**
	 * Last successful page response, parsed right after it is stored.
	 */
	String pageJson;
	String nextPageUrl;
	/**
	 * pics, prices, descriptions and goodsIds are filled in parallel, one entry per item; a key
	 * the item lacks adds an empty value (0 for the id), so the lists stay in step.
	 */
	ArrayList pics = new ArrayList();
	ArrayList prices = new ArrayList();
	ArrayList descriptions = new ArrayList();
	ArrayList goodsIds = new ArrayList();
	/**
	 * Stays -1 until a response carries "nextpage" and then holds that page number. It is not
	 * reset when a later response lacks the key; only nextPageUrl is.
	 */
	int nextPage = -1;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Codes posted to the handler: 1 is queued by onCreate and 2 by a successful onDataResult.
	 * Failures post whatever LoginUtils.mapResultCode returns.
	 */
	private final int loadingMessage = 1;
	private final int loadedMessage = 2;

	/**
	 * The handler is created here, before onCreate runs, so it exists when onCreate posts message
	 * 1.
	 */
	public Shop_Activity() {
		super();
		this.handler = new ShopHandler(this);
	}

	final void dismissProgress() {
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
		}
	}

	/**
	 * Appends one entry per item to each list and never clears them, so successive pages
	 * accumulate. Only getJSONObject can throw inside the loop, and it does so before any list is
	 * touched for that item, so the lists stay in step. A JSONException does skip the nextPageUrl
	 * update and the adapter refresh.
	 */
	void parseGoods(String json) {
		try {
			JSONObject resultObject = new JSONObject(json);
			if (resultObject.has("goodslist")) {
				JSONArray goodsArray = resultObject
						.getJSONArray("goodslist");
				int i = 0;
				while (i < goodsArray.length()) {
					JSONObject goodObject = goodsArray
							.getJSONObject(i);
					this.prices.add(goodObject.optString("price"));
					this.pics.add(goodObject.optString("pic"));
					AppLogger.log("goodObject12pic"
							+ goodObject.optString("pic"));
					this.descriptions.add(goodObject.optString("des"));
					// optInt also yields 0 when goodsid is present but not a number.
					this.goodsIds.add(Integer.valueOf(goodObject
							.optInt("goodsid")));
					i += 1;
				}
			}
			// For example, pg 3 gives base + "mallv4/gettag?pg=3&shopid=" + shopId. A response
			// without "nextpage" has no further page and sets nextPageUrl back to null.
			if (resultObject.has("nextpage")) {
				this.nextPage = resultObject.getInt("nextpage");
				String baseUrl = AppUtils.getPrimaryBaseUrl();
				this.nextPageUrl = (baseUrl + "mallv4/gettag?pg=" + this.nextPage
						+ "&shopid=" + this.shopId);
			} else {
				this.nextPageUrl = null;
			}
			((ShopAdapter) this.gridView.getAdapter()).notifyDataSetChanged();
			if (json == null) {
				this.gridView.setVisibility(View.GONE);
				this.emptyLayout.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return;
	}

	/**
	 * One dialog is created lazily and reused on later calls. A null hint is shown as an empty
	 * message, and the user can cancel the dialog.
	 */
	void showProgress(String hint) {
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

	@Override
	public void onDataResult(int resultCode, String json) {
		// Only 0 counts as success. The JSON is kept and message 2 is posted so it is handled on
		// the handler; any other code is mapped by LoginUtils and posted to the same handler.
		if (resultCode == 0) {
			this.shopJson = json;
			AppLogger.log("shopJson543232-->>" + this.shopJson);
			this.handler.sendEmptyMessage(loadedMessage);
		} else {
			this.handler.sendEmptyMessage(LoginUtils.mapResultCode(resultCode));
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The footer task runs one second later on the UI thread through the refresh view's queue.
		this.refreshView.postDelayed(new ShopFooterRefreshTask(this), 1000L);
	}

	@Override
	public void onNextPageResult(int resultCode, String json) {
		// Non-zero codes are dropped with nothing posted to the handler. On success, parsing runs
		// directly in this callback rather than through a message.
		if (resultCode == 0) {
			this.pageJson = json;
			parseGoods(this.pageJson);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A zero delay still queues the task, so it runs after this callback returns. Header pulls
		// are disabled in onCreate.
		this.refreshView.postDelayed(new ShopHeaderRefreshCompleteTask(this),
				0L);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shop_layout);
		this.context = this;
		Intent intent = getIntent();
		this.shopId = intent.getStringExtra("shop_id");
		this.shopName = intent.getStringExtra("shop_name");
		AppLogger.log("shopid46-->>" + this.shopId);
		String baseUrl = AppUtils.getPrimaryBaseUrl();
		this.shopUrl = (baseUrl + "mallv4/getshop?shopid=" + this.shopId);
		this.refreshView = ((PullToRefreshView) findViewById(R.id.main_pull_refresh_view));
		this.refreshView.setHeaderListener(this);
		this.refreshView.setFooterListener(this);
		// Only the footer pull stays enabled on this screen.
		this.refreshView.setHeaderEnabled(false);
		this.gridView = ((GridView) findViewById(R.id.shop_gridview));
		this.gridView.setVisibility(View.VISIBLE);
		this.emptyLayout = ((LinearLayout) findViewById(R.id.building));
		this.emptyLayout.setVisibility(View.GONE);
		// Queues message 1, so the first request starts from the handler rather than directly
		// here.
		this.handler.sendEmptyMessage(loadingMessage);
		// Grid images get a placeholder, an empty-URI drawable and a failure drawable, and use
		// both memory and disk cache. RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888.
		this.imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading) // 默认图
				.showImageForEmptyUri(R.drawable.no_loading)
				.showImageOnFail(R.drawable.loding_fail)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		LinearLayout backButton = ((LinearLayout) findViewById(R.id.set_back_fh));
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new ShopCloseListener(this));
		((TextView) findViewById(R.id.content_id)).setText(this.shopName);
		// This adapter must be in place before parseGoods runs, because parseGoods casts
		// getAdapter() to ShopAdapter.
		this.gridView.setAdapter(new ShopAdapter(this));
		this.gridView.setOnItemClickListener(new ShopItemClickListener(this));
	}
}
