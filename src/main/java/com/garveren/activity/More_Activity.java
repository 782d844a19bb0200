/*
 * Shows a grid of goods for one tag and loads further pages through a pull-up footer. onCreate
 * builds listUrl from the "tag" extra and posts loadMessage. onDataResult and onNextPageResult
 * parse each successful page into the shared goodsList and then post resultMessage; a failure
 * posts a mapped error code. showGoodsGrid sets a new adapter each time it is called. A header
 * refresh posts its runnable with no delay, and a footer refresh posts its runnable after one
 * second.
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
import unnamed.BookInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ItemResultCallback;
import unnamed.LoginUtils;
import unnamed.PageResultCallback;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 更多，类似热门
 */
public class More_Activity extends Activity implements OnFooterRefreshListener,OnHeaderRefreshListener,ItemResultCallback, PageResultCallback{
	
	TextView titleView;
	LinearLayout backButton;
	
	String tag;
	PullToRefreshView refreshView;
	Context context;
	ProgressDialog progressDialog; //请求数据时的滚动提示
	private GridView gridView;
	String listUrl;
	String firstPageJson;
	String nextPageUrl;
	String pageJson;
	/**
	 * Each parsed page is appended to this list and nothing here clears it. Every page received
	 * stays in it, in order.
	 */
	ArrayList goodsList = new ArrayList();
	/**
	 * Stays -1 until a response carries "nextpage".
	 */
	int nextPage = -1;
	
	private final int loadMessage=1;
	private final int resultMessage=2;
	
	DisplayImageOptions imageOptions;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	/** Handler with received message. */
	private Handler handler=new MoreHandler(this);
	
	/**
	 * Sets a new MoreGoodsAdapter on every call instead of updating an existing one. The first
	 * item is logged only when the list is non-empty, so get(0) is never called on an empty list.
	 */
	final void showGoodsGrid() {
		 
		gridView.setAdapter(new MoreGoodsAdapter(this));
		if (!goodsList.isEmpty()) {
			AppLogger.log("MyArraylist78->>"+((BookInfo)goodsList.get(0)).getCoverUrl());
		}
	}
	
	void showProgress(String msg){
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(More_Activity.this);
	
		}
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.setMessage(msg == null ? "" : msg);
		progressDialog.show();
 	}
	
	final void hideProgress(){
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
    }
	
	/**
	 * Maps goods fields onto BookInfo: goodsid goes to title, pic to coverUrl, des to author,
	 * price to category and bprice to summary. A JSONException stops the loop; items already added
	 * stay in goodsList and nextPageUrl is left unchanged.
	 */
	private void parseGoods(String result){
		JSONArray goodsArray;	
		JSONObject resultObject;
		
		try {
			resultObject = new JSONObject(result);
		      
			if(resultObject.has("goodslist")){
				goodsArray = resultObject.getJSONArray("goodslist");
				
				for (int i = 0; i < goodsArray.length(); i++) {
					BookInfo goods = new BookInfo();
					JSONObject object = goodsArray.getJSONObject(i);
					
					if (object.has("goodsid")) {
						String  goodsId = object.getString("goodsid");
						goods.setTitle(goodsId);	
					}
					
					if (object.has("pic")) {
						goods.setCoverUrl(object.getString("pic"));	
						AppLogger.log("goodspic45662-->>"+object.getString("pic"));
					}
					if (object.has("des")) {
						goods.setAuthor(object.getString("des"));
					}
					
					if (object.has("price")) {
						goods.setCategory(object.getString("price"));
					}
					
					if (object.has("bprice")) {
						goods.setSummary(object.getString("bprice"));
					}
					
					goodsList.add(goods);
				}	
			}
			
			// Without "nextpage" there is no further page and nextPageUrl goes back to null.
			if (resultObject.has("nextpage")) {
				// For example, nextpage 3 with tag "abc" gives "...mallv4/gettag?pg=3&tag=abc".
				nextPage = resultObject.getInt("nextpage");
				String baseUrl = AppUtils.getPrimaryBaseUrl();
				nextPageUrl = baseUrl+"mallv4/gettag?pg="+nextPage+"&tag="+tag;
			} else {
				nextPageUrl = null;
			}
			
				
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void onDataResult(int result, String json) {
		
		// The page is parsed before resultMessage is posted, so the list is filled when that
		// message is handled.
		if (result == 0) {
			this.firstPageJson = json;
			parseGoods(this.firstPageJson);
			handler.sendEmptyMessage(resultMessage);
		}else {
			handler.sendEmptyMessage(LoginUtils.mapResultCode(result));
		}
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		
        // Loading more waits one second before the runnable runs.
        refreshView.postDelayed(new MoreRefreshRunnable(this), 1000);
		
	}
	@Override
	public void onNextPageResult(int result, String json) {
		if (result == 0) {
			this.pageJson = json;
			parseGoods(this.pageJson);
			handler.sendEmptyMessage(resultMessage);
		}else {
			handler.sendEmptyMessage(LoginUtils.mapResultCode(result));
		}
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		
		// The header runnable is posted with no delay. The header is disabled in onCreate, though.
		refreshView.postDelayed(new MoreRefreshDoneRunnable(this), 0);
		
	}
 
 /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.more_layout);
        context = this;
        
        // These are the same options as the list screen, plus RoundedBitmapDisplayer(10), which
        // draws each image with 10-pixel rounded corners.
        imageOptions=new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.loading) // 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.no_loading) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.loding_fail) // 设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
		.resetViewBeforeLoading(true)
						
		.displayer(new RoundedBitmapDisplayer(10)) // 设置成圆角图片
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();// 对于decode最后输出的图片格式，尽量使用更加省内存的。
        
        //下拉刷新
  		refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
  		refreshView.setHeaderListener(this);
  		refreshView.setFooterListener(this);
  		// With the header disabled, only the footer pull is active.
  		refreshView.setHeaderEnabled(false);
  		
  		Intent intent = getIntent();
  		tag = intent.getStringExtra("tag");
  		String baseUrl = AppUtils.getPrimaryBaseUrl();
  		// The first-page URL has no "pg" parameter. A missing "tag" extra gives "tag=null".
  		listUrl = baseUrl+"mallv4/gettag?tag="+tag;
  		
  		// loadMessage is posted before gridView is looked up below.
  		handler.sendEmptyMessage(loadMessage);
  		
        gridView = (GridView) findViewById(R.id.more_gridview);

        backButton = (LinearLayout) findViewById(R.id.set_back_fh);
		backButton.setVisibility(View.VISIBLE);//返回
		backButton.setOnClickListener(new MoreCloseListener(this));
		
        titleView=(TextView) findViewById(R.id.content_id);
   		// The title is left blank.
   		titleView.setText("");
    }
}
