/*
 * Shows a pull-to-refresh list of promotional goods for the category given by the "cateid" extra.
 * onCreate builds the first-page URL and posts msgLoad to handler. onDataResult and
 * onNextPageResult parse each JSON page into goodsList with parseGoods, then post msgResult.
 * parseGoods also sets nextUrl for the following page, or clears it when no "nextpage" comes back.
 * Pulling the footer posts PromotionRefreshRunnable at once; header pulls are disabled, though
 * their callback would post PromotionRefreshDoneRunnable after one second.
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
import android.widget.LinearLayout;
import android.widget.ListView;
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
import unnamed.ItemResultCallback;
import unnamed.PageResultCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.LoginUtils;

public class Promotion_Activity extends Activity implements OnFooterRefreshListener,
OnHeaderRefreshListener,ItemResultCallback,PageResultCallback
{
	  Context context;
	  PullToRefreshView refreshView;
	  ListView listView;
	  PromotionGoodsAdapter adapter;
	  ArrayList goodsList = new ArrayList();
	  /**
	   * nextPage stays -1 until a response carries "nextpage".
	   */
	  int cateId,nextPage=-1;
	  String cateUrl,pageContent,nextUrl,content;
	  ProgressDialog progressDialog;
	  DisplayImageOptions options;
	  protected ImageLoader imageLoader = ImageLoader.getInstance();
	  TextView contentIdText;
	  LinearLayout backButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
       
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.promotion_layout);
	    context = this;
	    Intent intent = getIntent();
	    cateId = intent.getIntExtra("cateid", 0);
	    refreshView = (PullToRefreshView) this.findViewById(R.id.main_pull_refresh_view);
		refreshView.setHeaderListener(this);
		refreshView.setFooterListener(this);
		// Only the footer pull is enabled on this screen.
		refreshView.setHeaderEnabled(false);
		listView = (ListView) this.findViewById(R.id.listview_pro);
		adapter = new PromotionGoodsAdapter(this);
		
		listView.setAdapter(adapter);
		
		
		 options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.loading)
			.showImageForEmptyUri(R.drawable.no_loading)
			.showImageOnFail(R.drawable.loding_fail)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
		String baseUrl = AppUtils.getPrimaryBaseUrl();
		// The first page comes from getcate; later pages use gettag, whose URL is built in
		// parseGoods.
		cateUrl 	= baseUrl + "mallv4/getcate?cateid="+cateId;
		handler.sendEmptyMessage(msgLoad);
		//titlebar
		contentIdText = (TextView) this.findViewById(R.id.content_id);
		contentIdText.setText("促销活动");
		backButton = (LinearLayout)findViewById(R.id.set_back_fh);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new PromotionCloseListener(this));

  }
	final void dismissProgress()
	{
		if (progressDialog != null) progressDialog.dismiss();
	}
	/** Lets the handler class show the progress dialog. */
	static void showProgressOf(Promotion_Activity activity, String desc)
	{
		activity.showProgress(desc);
	}
	/**
	 * Appends to goodsList rather than replacing it, so each page adds to the items already
	 * loaded. Goods fields go into BookInfo slots with other names: bprice as summary, des as
	 * author, price as category, pic as cover URL and goodsid as title. A JSONException stops at
	 * that item, keeps the items already added and leaves nextUrl as it was.
	 */
	private void parseGoods(String goodsContent)
	{
		try {
			JSONObject goodsJsonObject = new JSONObject(goodsContent);
			JSONArray array;
			if (goodsJsonObject.has("goodslist"))
			{
				array = goodsJsonObject.getJSONArray("goodslist");
				for (int i=0;i < array.length();i++)
				{
					JSONObject goodsObj = array.getJSONObject(i);
					BookInfo thisGoods = new BookInfo();
					
					if (goodsObj.has("bprice")) thisGoods.setSummary(goodsObj.getString("bprice"));
					if (goodsObj.has("des")) thisGoods.setAuthor(goodsObj.getString("des"));
					if (goodsObj.has("price")) thisGoods.setCategory(goodsObj.getString("price"));
					if (goodsObj.has("pic")) thisGoods.setCoverUrl(goodsObj.getString("pic"));
					if (goodsObj.has("goodsid"))
					{
						thisGoods.setTitle(goodsObj.getString("goodsid"));
						AppLogger.log("mygoodsid45-->>"+goodsObj.getString("goodsid"));
					}
					goodsList.add(thisGoods);
				}
			}
			// For example, nextpage 2 with cateid 5 gives baseUrl + "mallv4/gettag?pg=2&cateid=5";
			// without the key, nextUrl becomes null, so no following-page URL is kept.
			if (goodsJsonObject.has("nextpage")) 
			{
				nextPage = goodsJsonObject.getInt("nextpage");
				String baseUrl = AppUtils.getPrimaryBaseUrl();
				nextUrl 	= baseUrl + "mallv4/gettag?pg="+nextPage+"&cateid="+cateId;
			}
			else
			{
				nextUrl = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	void showProgress(String desc)
	{
		if (progressDialog == null) progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(desc==null?"":desc);
        progressDialog.show();
	}
	
	
	
	private final int msgLoad = 1;
	private final int msgResult = 2;
	Handler handler = new PromotionHandler(this);
	@Override
	public void onNextPageResult(int resultCode, String pageContent) {
		// Parsing happens before the message is posted, so goodsList already holds the new page
		// when msgResult is handled. A nonzero code posts nothing.
		if (resultCode == 0 ) 
		{
			this.pageContent = pageContent;
			parseGoods(this.pageContent);
			handler.sendEmptyMessage(msgResult);
		}
		
		
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		Runnable runnable = new PromotionRefreshRunnable(this);
		// A zero delay still queues the runnable, so it runs after the current callback has
		// returned.
		refreshView.postDelayed(runnable, 0);
		
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		
		Runnable runnable = new PromotionRefreshDoneRunnable(this);
		refreshView.postDelayed(runnable, 1000);
		
	}
	@Override
	public void onDataResult(int resultCode, String content) {
		// Unlike onNextPageResult, a failure here is forwarded: the code from
		// LoginUtils.mapResultCode becomes the message code.
		if (resultCode == 0 ) 
		{
			this.content = content;
			AppLogger.log("myContent5445-->>"+this.content);
			parseGoods(this.content);
			handler.sendEmptyMessage(msgResult);
		}
		else handler.sendEmptyMessage(LoginUtils.mapResultCode(resultCode));
		
	}
	

}
