/*
 * Shows one goods item fetched by id: a paged picture gallery, description, address, price, and
 * buttons for calling and outside links. onCreate reads "near_goodsid", builds goodsUrl and posts
 * msgLoad to dataHandler. Results arrive through onDataResult, which keeps the JSON text in
 * jsonData and posts msgResult. loadDetail then turns jsonData into text, pager pages and click
 * listeners. showProgress and dismissProgress share one ProgressDialog across loads.
 */
package com.garveren.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garveren.AppLogger;
import com.garveren.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.ItemResultCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.LoginUtils;

public class Near_Store_Activity extends Activity implements ItemResultCallback{
    private TextView contentTitle;
    private LinearLayout backButton;
    private TextView addressText;
    private TextView introText;
    private RelativeLayout topLayout;
    private LinearLayout taobaoIcon;
    private LinearLayout wdIcon;
    private LinearLayout payOnlineIcon;
    String info;
    ViewPager viewPager;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    boolean isFirst  = true;
    DisplayImageOptions imageOptions;
    int currentItem = 0;
    ArrayList views = new ArrayList();
    private LinearLayout callButton;
    ArrayList picUrls = new ArrayList();
    TextView numeratorText;
    private TextView denominatorText;
    String goodsUrl;
    private int goodsId;
    private TextView commodityPrice;
    String telephone,smallShop,taobaoUrl;
    private String jsonData,price,bprice;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.near_store_layout);
        context = this;
       
     imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading)
                .showImageForEmptyUri(R.drawable.no_loading)
                .showImageOnFail(R.drawable.loding_fail)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
     Intent intent = getIntent();
     // A missing extra gives id 0, which still yields a request URL ending in "getgoods?id=0".
     goodsId = intent.getIntExtra("near_goodsid", 0);
     AppLogger.log("near_tag784258-->>"+goodsId);
     String baseUrl = AppUtils.getPrimaryBaseUrl();
     goodsUrl 	= baseUrl + "mallv4/getgoods?id="+goodsId;
     
     
     // loadDetail writes to addressText, introText and viewPager, which are only assigned further
     // down, so those lookups must have run before loadDetail is reached.
     dataHandler.sendEmptyMessage(msgLoad);
       	//标题部分
        contentTitle = (TextView) findViewById(R.id.content_id);
        contentTitle.setText("产品详情");
        backButton = (LinearLayout) findViewById(R.id.set_back_fh);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new NearStoreCloseListener(this));
      //界面详情
        addressText = (TextView) findViewById(R.id.address_text);
        introText = (TextView) findViewById(R.id.commodity_intro);
        viewPager = (ViewPager) findViewById(R.id.view_page01);
        
  }
	 
	/**
	 * Must run only after onDataResult has stored jsonData. Every key inside "info" is optional,
	 * and a missing one leaves the matching field or text unchanged. A JSONException at any step
	 * skips every later step, so the page counter, price, buttons and pager adapter would stay
	 * unset.
	 */
	final void loadDetail()
	{
		try {
			JSONObject object  = new JSONObject(jsonData);
			JSONObject innerObj = object.getJSONObject("info");
			if (innerObj.has("telephone")) telephone = innerObj.getString("telephone");
			if (innerObj.has("des")) introText.setText(innerObj.getString("des"));
			if (innerObj.has("address")) addressText.setText("商品地址："+innerObj.getString("address"));
			if (innerObj.has("price")) price = innerObj.getString("price");
			if (innerObj.has("bprice")) bprice = innerObj.getString("bprice");
			if (innerObj.has("info")) info = innerObj.getString("info");
			if (innerObj.has("smallshop")) smallShop = innerObj.getString("smallshop");
			if (innerObj.has("taobao")) taobaoUrl = innerObj.getString("taobao");
			if (innerObj.has("pic"))
			{
				JSONArray array = innerObj.getJSONArray("pic");
				// Each picture URL gets its own page view, sized as a square of the screen width,
				// and is kept in picUrls and views at the same index.
				for (int i=0;i<array.length();i++)
				{
					String pic=array.getString(i);
					picUrls.add(pic);
					View page = this.getLayoutInflater().inflate(R.layout.advertise_fram, null);
					ImageView myImageView=(ImageView)page.findViewById(R.id.image_view);
					WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
					
					int width = wm.getDefaultDisplay().getWidth();
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width);
					myImageView.setLayoutParams(params);
					imageLoader.displayImage(pic, myImageView, imageOptions);
					views.add(page);
				}
				
			}
			// -------------viewpage监听----------------------
			topLayout = (RelativeLayout) findViewById(R.id.layout01);
			topLayout.setOnClickListener(new NearStoreDetailClickListener(this));
			// 显示当前的页码
			numeratorText = (TextView) findViewById(R.id.molecular);
			denominatorText = (TextView) findViewById(R.id.denominator);
			// The denominator is the page count, e.g. "3" for three pictures; with no "pic" key it
			// shows "0".
			denominatorText.setText(views.size()+"");
			
			commodityPrice = (TextView)findViewById(R.id.commodity_price);
			commodityPrice.setText("￥"+price);
			
			//联系电话
			callButton = (LinearLayout) findViewById(R.id.near_call_btn);
			callButton.setOnClickListener(new NearStoreCallListener(this));
			//淘宝
			taobaoIcon = (LinearLayout) findViewById(R.id.taobao_icon);
			taobaoIcon.setOnClickListener(new NearStoreLinkClickListener(this));
			wdIcon = (LinearLayout) findViewById(R.id.wd_icon);
			wdIcon.setOnClickListener(new NearStoreSiteClickListener(this));
			payOnlineIcon = (LinearLayout) findViewById(R.id.pay_online_icon);
			payOnlineIcon.setOnClickListener(new NearStoreHomeClickListener(this));
			//设置适配器
			viewPager.setAdapter(new NearStorePagerAdapter(this));
			// pagechange监听
			viewPager.setOnPageChangeListener(new NearStorePageChangeListener(this));
			// Starts the pager on the first picture, matching the initial currentItem of 0.
			viewPager.setCurrentItem(0);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	
	}
	/**
	 * These codes share one value space with the codes from LoginUtils.mapResultCode, which
	 * onDataResult sends to the same handler.
	 */
	final int msgLoad = 1;
	final int msgResult = 2;
	Handler dataHandler = new NearStoreHandler(this);
	final void showProgress(String desc)
	{
		// The dialog is created on first use and reused, so a repeated call re-shows the same
		// dialog with a new message; a null desc shows an empty message.
		if (progressDialog == null) progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(desc==null?"":desc);
        progressDialog.show();
	}
	final void dismissProgress()
	{
		// Does nothing if showProgress was never called.
		if (progressDialog != null) progressDialog.dismiss();
	}
	@Override
	public void onDataResult(int resultCode, String pageContent) {
		// A zero code means success, and the body is kept for loadDetail. Any other code is mapped
		// by LoginUtils and sent as the message code itself.
		if (resultCode == 0)
		{
			jsonData = pageContent;
			dataHandler.sendEmptyMessage(msgResult);
 
		}
		else dataHandler.sendEmptyMessage(LoginUtils.mapResultCode(resultCode));
	}
		Context context;
		
	    Handler handler = new Handler();
	    Runnable runnable = new NearStoreAutoScrollTask(this);
	 
	    final Handler uiHandler = new NearStorePageHandler(this);

}
