/*
 * Shows the details of one game fetched from the server and, when the game can be installed, sets
 * up a download click action. onCreate builds detailUrl from the "gameid" extra and binds the
 * views. If a network is available it posts loadMessage to the handler; if not, it hides the
 * scroll view and shows a toast. onResult stores the response body in responseJson and posts
 * resultMessage on success, or a mapped error code on failure. showGameInfo reads responseJson and
 * fills the views that onCreate bound, so it only works after both have happened. showProgress and
 * hideProgress share one dialog that is created on first use.
 */
package com.garveren.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.garveren.AppLogger;
import com.garveren.R;
import com.garveren.defaults.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.DownloadNotifier;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.LoginUtils;
import unnamed.ResultCallback;
import unnamed.UserStore;

public class GameDetailActivity extends Activity implements ResultCallback {

	ScrollView scrollView;
	Context context;
	
	TextView titleView;
	LinearLayout backButton;
	TextView statusText;
	ImageView shareButton;
	LinearLayout rightButtonLayout;
	
	ImageView iconView;
	TextView gameNameView;
	TextView gameTypeView;
	TextView downloadCountView;
	ImageView levelIcon;
	TextView sizeView;
	TextView versionView;
	LinearLayout picLayout;
	
	TextView introText;

	ProgressDialog progressDialog;
	
	/**
	 * These are the "what" codes posted to the handler. On failure, onResult posts the value from
	 * LoginUtils.mapResultCode instead, so the handler receives both kinds of code.
	 */
	private final int loadMessage=1;
	private final int resultMessage=2;
	
	DisplayImageOptions imageOptions;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	 /**
	  * Built in onCreate from the base URL plus "game/getinfo?id=" and the game id. A missing
	  * "gameid" extra defaults to 0, which gives "...game/getinfo?id=0".
	  */
	 String detailUrl;
	
	 Handler handler = new GameDetailMessageHandler(this);
	 
	 /**
	  * Raw response body, set by onResult only on success and read by showGameInfo.
	  */
	 String responseJson;
	 
	 /**
	  * These keep values parsed from the "info" object for later use by the download listener. A
	  * field whose key is absent keeps its default of null or 0.
	  */
	 String logoUrl;
	 int level;
	 String gameName;
	 int downloadCount;
	 String gameType;
	 String apkUrl;
	 String intro;
	 String version;
	 String size;
	 String pics;
	 
     /**
      * Parses the "info" object from responseJson and updates a view only when its key is present,
      * so an absent key leaves that view unchanged. A JSONException, such as a missing "info"
      * object or a value of the wrong type, stops parsing at that point. Fields and views set
      * before it stay set, and the error is only printed.
      */
     final void showGameInfo(){
    	 
    	 try {
    		JSONObject fullObject = new JSONObject(responseJson);
    		JSONObject infoObject = fullObject.getJSONObject("info");
    		
    		if (infoObject.has("logo")) {
    			logoUrl = infoObject.getString("logo");
    			imageLoader.displayImage(logoUrl, iconView, imageOptions);//显示图标
			}
    		 
    		if(infoObject.has("level")){
    			level =infoObject.getInt("level");
    			
    			AppLogger.log("m_Content154-->>"+level);
   			
        		// Levels 0 to 5 each select one star drawable. Any other value, for example 7,
        		// falls to default and leaves levelIcon as it was.
        		switch (level) {
				case 0:
					levelIcon.setImageResource(R.drawable.game_start0);
					
					break;
				case 1:
					levelIcon.setImageResource(R.drawable.game_start1);
					
					break;
					
				case 2:
					levelIcon.setImageResource(R.drawable.game_start2);
					
					break;
					
				case 3:
					levelIcon.setImageResource(R.drawable.game_start3);
					
					break;
					
				case 4:
					levelIcon.setImageResource(R.drawable.game_start4);
					
					break;
					
				case 5:
					levelIcon.setImageResource(R.drawable.game_start5);
					
					break;
					
				default:
					break;
				}
    			
    		}
    		
    		if (infoObject.has("name")) {
    			gameName = infoObject.getString("name");
    			gameNameView.setText(gameName);
			}
    		
    		if(infoObject.has("download")){
    			downloadCount = infoObject.getInt("download");
    			// For example, a count of 120 is shown as "120人安装".
    			downloadCountView.setText(downloadCount+"人安装");
    		}
    		
    		if (infoObject.has("type")) {
    			gameType = infoObject.getString("type");
    			gameTypeView.setText(gameType);
    			// The type label gets the game_free background whatever the type text is.
    			gameTypeView.setBackgroundResource(R.drawable.game_free);
			}
    		
    		if (infoObject.has("url")) {
				apkUrl = infoObject.getString("url");
				AppLogger.log("游戏url="+apkUrl);
			}
    		
    		if (infoObject.has("intro")) {
				intro = infoObject.getString("intro");
				introText.setText(intro);
			}
    		
    		if(infoObject.has("version")){
    			version = infoObject.getString("version");
    			String versionLabel = "版本:"+version;
    			versionView.setText(versionLabel);
    		}
    		
    		if(infoObject.has("size")){
    			size = infoObject.getString("size");
    			sizeView.setText(size);
    		}
    		
    		if (infoObject.has("pic")) {
				 // pics keeps the text form of "pic", while pictureArray parses the same value as
				 // an array. If "pic" is not an array, getJSONArray throws and the "status" block
				 // below never runs.
				 pics = infoObject.getString("pic");
				 JSONArray pictureArray = infoObject.getJSONArray("pic");
							
				for (int i = 0; i < pictureArray.length(); i++) {
					
					String pic_url = pictureArray.getString(i);
					AppLogger.log("pic_url452-->>"+pic_url);
					
					// The screen width is read again for each picture. Each frame is half the
					// width wide and four fifths of it high. On a 1080-pixel-wide screen that is
					// 540 by 864 pixels, with 3-pixel side margins and 5-pixel top and bottom
					// margins.
					DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);
					int curScreenWidth = dm.widthPixels;//宽
					
					View pictureFrame = getLayoutInflater().inflate(R.layout.advertise_fram, null);
					ImageView imageView = (ImageView) pictureFrame.findViewById(R.id.image_view);
					imageLoader.displayImage(pic_url, imageView, imageOptions);//显示图片
					
					int pagerHeigh =curScreenWidth * 4 / 5;
					int pagerWidth =curScreenWidth / 2;
					
					LinearLayout.LayoutParams layouParams = new LinearLayout.LayoutParams(pagerWidth, pagerHeigh);
					layouParams.leftMargin=3;
					layouParams.topMargin = 5;
					layouParams.bottomMargin=5;
					layouParams.rightMargin = 3;
					pictureFrame.setLayoutParams(layouParams);

					// Each frame is appended after any views that picLayout already holds.
					picLayout.addView(pictureFrame);//添加view到layout中
				}
					
			}
    		
    		// The status text is shown as it is. Only the exact strings "即将上线" and "安装游戏" change
    		// the background, and only "安装游戏" attaches a click listener. Any other status shows
    		// its text with no listener.
    		if (infoObject.has("status")) {
    			statusText.setText(infoObject.getString("status"));	
    			
    			if (infoObject.getString("status").equals("即将上线")) {
        			statusText.setBackgroundResource(R.drawable.comming_soon);
				}else if (infoObject.getString("status").equals("安装游戏")) {
					statusText.setBackgroundResource(R.drawable.download_btn);
					
					DownloadNotifier notifier =new DownloadNotifier(context);
					
					// The network state is captured once, when the listener is built. The listener
					// therefore receives the connection as it was when the details were shown, not
					// at click time. getActiveNetworkInfo returns null when no network is active.
					ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo activeNetwork = cManager.getActiveNetworkInfo();	
					
					// This block relies on "url", "logo" and "name" having been parsed above,
					// which is why status is handled last. The target path is the data directory
					// plus gameName + ".apk", so the name "Foo" gives ".../Foo.apk". If "name" was
					// absent, string concatenation gives "null.apk".
					String zip_url = apkUrl;//压缩包url
					 String ZipDir = UserStore.getDataDirectory() + "/";//压缩包存放目录
					String zip_name = gameName+".apk";//apk名称
					 String zipPath = ZipDir + zip_name;//压缩包存放路径+名称
					 String zip_pic = logoUrl;//压缩包图片
				
					 statusText.setOnClickListener(new GameDetailDownloadClickListener(GameDetailActivity.this,zip_url, activeNetwork, notifier, ZipDir, zipPath, zip_pic));//下载事件监听器
				}
    			
			}
    				
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	 
     }
     
     /**
      * Reuses the single dialog that is created on first call. The dialog is indeterminate and
      * cancelable, and a null message is shown as empty text.
      */
     final void showProgress(String msg){
 		if (progressDialog == null) {
 			progressDialog = new ProgressDialog(GameDetailActivity.this);
 		}
 		progressDialog.setIndeterminate(true);
 		progressDialog.setCancelable(true);
 		progressDialog.setMessage(msg == null ? "" : msg);
 		progressDialog.show();
  	}
 	
 	/**
 	 * Does nothing if showProgress has never run.
 	 */
 	final void hideProgress(){
 		if (progressDialog != null) {
 			progressDialog.dismiss();
 		}
     }
    
	/**
	 * A result of 0 means success. The body is stored before the message is posted, so code
	 * handling resultMessage can read responseJson.
	 */
	@Override
	public void onResult(int result, String content) {
		
		if( result == 0 ){  //成功
			this.responseJson = content;
			handler.sendEmptyMessage(resultMessage);
		}else{
			handler.sendEmptyMessage(LoginUtils.mapResultCode(result));
		}
		
	}
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature to be called before setContentView. If it is
		// called after, it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.game_detail_layout);
		
		context = this;
		
		Intent intent = getIntent();
		int gameId = intent.getIntExtra("gameid", 0);
		
		String baseUrl = AppUtils.getPrimaryBaseUrl();
		detailUrl = baseUrl+"game/getinfo?id="+gameId;
		
		scrollView = (ScrollView) findViewById(R.id.all);
		
		// When offline, the page is hidden and no load message is posted, so nothing from this
		// launch reaches showGameInfo.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			scrollView.setVisibility(View.GONE);
			Toast.makeText(context, "请检查网络连接状况", Toast.LENGTH_LONG).show();
		}else {
			scrollView.setVisibility(View.VISIBLE);
			handler.sendEmptyMessage(loadMessage);
		}
		
		// Sets placeholder drawables for loading, empty URIs and failures, and enables memory and
		// disk caching. resetViewBeforeLoading clears the old image first. RGB_565 uses 2 bytes
		// per pixel instead of 4.
		imageOptions=new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.loading) // 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.no_loading) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.loding_fail) // 设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
		.resetViewBeforeLoading(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();// 对于decode最后输出的图片格式，尽量使用更加省内存的。
						
		titleView = (TextView) findViewById(R.id.content_id);
		titleView.setText("游戏详情");
				
		backButton = (LinearLayout) findViewById(R.id.set_back_fh);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new GameDetailBackClickListener(GameDetailActivity.this));
		
		rightButtonLayout=(LinearLayout) findViewById(R.id.set_right_btn);
		rightButtonLayout.setVisibility(View.VISIBLE);
		
		shareButton = (ImageView) findViewById(R.id.right_icon);
		shareButton.setBackgroundResource(R.drawable.share_img);
		shareButton.setOnClickListener(new GameDetailShareClickListener(GameDetailActivity.this));
		
		 // These are the views that showGameInfo fills. It depends on them being bound here before
		 // any response is shown.
		 iconView = (ImageView) findViewById(R.id.games_list_icon);
		 gameNameView = (TextView) findViewById(R.id.game_name);
		 gameTypeView = (TextView) findViewById(R.id.game_free);
		 levelIcon = (ImageView) findViewById(R.id.game_start);
		 downloadCountView = (TextView) findViewById(R.id.download_time);
		 sizeView = (TextView) findViewById(R.id.app_size);
		 versionView = (TextView) findViewById(R.id.version_text);
		 statusText = (TextView) findViewById(R.id.download_btn);
		 picLayout = (LinearLayout) findViewById(R.id.scroll_img_layout);
		 introText = (TextView) findViewById(R.id.intro_text);
	
	}
}
