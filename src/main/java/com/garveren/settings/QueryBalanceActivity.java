/*
 * Shows the account's balance and package screen. onCreate starts BalanceQueryRunnable on its own
 * thread. The PackageCallback and BalanceCallback methods store their results in fields and post
 * codes 1 to 3 to BalanceHandler, so views change only on the main thread. The "查话单" button
 * toggles a popup whose items open orders and call records, and a touch on the main layout closes
 * it. Ad image URLs parsed from a response become image frames in the store layout.
 */
package com.garveren.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garveren.AppLogger;
import com.garveren.R;
import com.garveren.activity.BaseActivity;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BalanceCallback;
import unnamed.DateUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.LoginUtils;
import unnamed.PackageCallback;
import unnamed.PackageInfo;
import unnamed.PackageQuery;
import unnamed.PackageQueryProvider;
import unnamed.UserSession;

public class QueryBalanceActivity extends BaseActivity  implements View.OnTouchListener ,PackageCallback, BalanceCallback{
	TextView totalMoneyText;                  //账户余额
	TextView validityText;                    // 有效期
	
	TextView currentPackageText;              // 当前套餐
	/**
	 * Shown once a package with a non-null name is found; hidden when the user has no package.
	 */
	private TextView inEffectText;
	
	TextView inEffectDetailText;
	
	private TextView validityDetailText;      // 套餐有效期
	
	private ImageView rightIcon;
	private RelativeLayout gameItemLayout;
	private LinearLayout storeLayout;
	private LinearLayout packageLayout;
	private LinearLayout backLayout, rightButtonLayout;

	private TextView titleText,phoneNameText;
	
	/**
	 * This field and the three below are overwritten for each entry in refreshPackageInfo, so they
	 * hold the values of the last package in the list.
	 */
	private String packageCode;
	private String validityDate;                     //套餐有效期
	private String remainingMinutes;                   //套餐内余额
	private String currentPackageName;               //当前套餐
	
	/**
	 * Created in onCreate and bound to this activity.
	 */
	com.garveren.view.BackupHelperView loadingView;
	PopupWindow popupWindow;
	/**
	 * Raw list of PackageInfo objects from PackageQuery.loadPackages; null or empty means no
	 * package is open.
	 */
	ArrayList packageList;
	Context context;
	/**
	 * Set from onPackageResult; on a non-zero result it falls back to
	 * PackageQueryProvider.getInstance().
	 */
	PackageQuery balanceData;
	/**
	 * URLs appended by parseAdPictures; nothing in this class clears the list, so each parse adds
	 * to what is already there.
	 */
	ArrayList adPictures = new ArrayList();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions imageOptions;
	
	/**
	 * Body of the last successful response passed to onResponse.
	 */
	String jsonContent;
	/**
	 * Today's date as yyyy-MM-dd in the device's default time zone, set once in onCreate.
	 */
	String currentDate;
	/**
	 * Codes posted to messageHandler: 1 after a package result, 2 at startup, 3 after ad data
	 * arrives.
	 */
	private final int balanceMessage = 1;
	private final int detailMessage = 2;
	private final int packageMessage = 3;
	/**
	 * Created in the field initializer on the main thread, so it delivers messages on the main
	 * looper.
	 */
	private Handler messageHandler = new BalanceHandler(this);

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_query_balance);

		context = this;
		loadingView = new com.garveren.view.BackupHelperView(this);
		// Only queued here; the handler runs it after onCreate returns, by which time initViews
		// has found the views.
		messageHandler.sendEmptyMessage(detailMessage);
		
		// Placeholders cover loading, an empty URI and a failed load; images are cached in memory
		// and on disk, and RGB_565 uses 2 bytes per pixel instead of 4.
		imageOptions = new DisplayImageOptions.Builder()

		.showImageOnLoading(R.drawable.loading) 
		.showImageForEmptyUri(R.drawable.no_loading) 
		.showImageOnFail(R.drawable.loding_fail) 
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		
		.build();
		
		Date d = new Date(System.currentTimeMillis());
	    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	    currentDate = dateFormat.format(d);
	   
	    // The query runs off the main thread, so the callbacks may arrive on another thread; they
	    // only set fields and post messages.
	    Thread balanceQueryThread = new Thread(new BalanceQueryRunnable(this));
	    balanceQueryThread.start();
		
		initViews();
	}

	private void initViews() {
		
		totalMoneyText = (TextView)findViewById(R.id.total_money);
		validityText = (TextView)findViewById(R.id.period_of_validity);
		currentPackageText = (TextView)findViewById(R.id.current_package);
		inEffectText = (TextView)findViewById(R.id.in_effect);
		inEffectDetailText = (TextView)findViewById(R.id.in_effect1);
		validityDetailText  = (TextView)findViewById(R.id.period_of_validity2);
		
		packageLayout = (LinearLayout) findViewById(R.id.package_layout);
		// The package row and the game item each open another screen through their listeners.
		packageLayout.setOnClickListener(new OpenPackageDetailListener(this));
		
		gameItemLayout = (RelativeLayout) findViewById(R.id.game_item);
		gameItemLayout.setOnClickListener(new OpenGameListener(this));
		
		storeLayout = (LinearLayout) findViewById(R.id.store_layout);
		phoneNameText = (TextView) findViewById(R.id.phone_name);
		phoneNameText.setText(UserSession.getInstance().getPhone());
		
		titleText = (TextView)findViewById(R.id.content_id);
		titleText.setText(getString(R.string.seachbalance_top_title));
		
		// Any touch on the root layout goes to onTouch, which closes the popup.
		View touchLayout = findViewById(R.id.total);
		touchLayout.setOnTouchListener(this);
		backLayout = (LinearLayout)findViewById(R.id.set_back_fh);
		backLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(new CloseActivityListener(this));
		rightButtonLayout = (LinearLayout)findViewById(R.id.set_right_btn);
		rightButtonLayout.setVisibility(View.VISIBLE);
		rightIcon = (ImageView)findViewById(R.id.right_icon);
		// Hides the icon and shows text instead, so the right button reads as a text label.
		rightIcon.setVisibility(View.GONE);
		TextView rightText = (TextView)findViewById(R.id.right_text);
		rightText.setText("查话单");
		rightText.setVisibility(View.VISIBLE);
		
		LayoutInflater inflater = getLayoutInflater();
		View popupLayout = inflater.inflate(R.layout.popup_layout, null);
		// Sized to its content; TogglePopupListener shows and hides it, and onTouch dismisses it.
		popupWindow = new PopupWindow(popupLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		rightButtonLayout.setOnClickListener(new TogglePopupListener(this));
		
		// The popup's two items open the order list and the call records.
		View incomeQueryButton = popupLayout.findViewById(R.id.popup_income_detail);
		incomeQueryButton.setOnClickListener(new OpenOrdersListener(this));
         
		View balanceQueryButton = popupLayout.findViewById(R.id.popup_query_balance);
		balanceQueryButton.setOnClickListener(new OpenCallRecordsListener(this));
	}

	/**
	 * Returns true so this view consumes the touch.
	 */
	@Override
	public boolean onTouch(View v,MotionEvent event) {
		popupWindow.dismiss();
		return true;
	}

	
  /**
   * Expects an object with a "pic" array of objects, each holding a "pic" string. For example,
   * {"pic":[{"pic":"a.jpg"}]} adds "a.jpg". When the top-level key is missing, the list is left
   * unchanged. A bad entry ends the loop through the exception, but URLs already added remain.
   */
  private void parseAdPictures(String result){
		
		try{
			JSONObject adPictureJson = new JSONObject(result);
			if (adPictureJson.has("pic")) {
				JSONArray adArray = adPictureJson.getJSONArray("pic");
				
				for (int i = 0; i < adArray.length(); i++) {	
						JSONObject picJson = adArray.getJSONObject(i);
						adPictures.add(picJson.getString("pic"));
						// Logs the whole list on every pass, not just the new entry.
						AppLogger.log("pic_List87452-->>" +adPictures);
				}
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
	}
	

   /**
    * Adds one frame per stored URL to storeLayout without removing earlier frames, so each call
    * appends a full new set. ImageLoader fills each image asynchronously.
    */
   final void showAdvertisements() {
	   
		for (int i = 0; i < adPictures.size(); i++) {
			
			View advertiseFram = getLayoutInflater().inflate(R.layout.advertise_fram, null);
			ImageView imageView = (ImageView)advertiseFram.findViewById(R.id.image_view);
			
			WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
			int screenWidth = wm.getDefaultDisplay().getWidth();
			// Integer arithmetic gives a height of two fifths of the screen width, e.g. 1080 wide
			// gives 432 high.
			int imageViewHeight = ((2 * screenWidth) / 5);
			
			FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(screenWidth, imageViewHeight);
			imageLoader.displayImage((String)adPictures.get(i), imageView, this.imageOptions);
			frameParams.topMargin = 12;
			frameParams.bottomMargin = 12;
			imageView.setLayoutParams(frameParams);
			storeLayout.addView(advertiseFram);
		}
	}
	
	/**
	 * When the list is null or empty, the screen shows "未开通套餐！" and hides the detail views.
	 * Otherwise the loop visits every entry and overwrites the same views and fields each time, so
	 * the last entry is the one displayed. The status text changes to "已开通套餐" only when some entry
	 * has a non-null name.
	 */
	final void refreshPackageInfo() {
		        
		           packageList = PackageQuery.loadPackages(); 
		           
				if (packageList == null || packageList.size() < 1) {
					currentPackageText.setText("未开通套餐！");
					validityDetailText.setVisibility(View.GONE);
					inEffectText.setVisibility(View.GONE);
				} else {
					for(int j = 0; j < packageList.size(); j++){
						
						if(((PackageInfo)packageList.get(j)).getCurrentPackageName() !=null){
							currentPackageText.setText("已开通套餐");
							inEffectText.setVisibility(View.VISIBLE);
						}
						AppLogger.log("current_package_name-->>"+((PackageInfo)packageList.get(j)).getCurrentPackageName());
						validityDetailText.setText(DateUtils.normalizeDate(((PackageInfo)packageList.get(j)).getValidityDate()));
						validityDetailText.setVisibility(View.VISIBLE);
						currentPackageName = ((PackageInfo)packageList.get(j)).getCurrentPackageName();
						packageCode = ((PackageInfo)packageList.get(j)).getPackageCode();
						validityDate = ((PackageInfo)packageList.get(j)).getValidityDate();
						// -1 is shown as "不限！"; any other count gets a suffix, e.g. 30 becomes
						// "30分钟".
						if (((PackageInfo)packageList.get(j)).getRemainingMinutes() == -1) {
							remainingMinutes = "不限！";
							
						} else {
							remainingMinutes = ((PackageInfo)packageList.get(j)).getRemainingMinutes() + "分钟";
						}
						
					}
					
				}
			
			
	}
	
    @Override
    public void onPackageResult(int requestResult,final PackageQuery packageData) {
		// A zero result with null data posts nothing, so the screen is not updated.
		if (requestResult == 0) {
			if (packageData != null) {
				balanceData = packageData;
				messageHandler.sendEmptyMessage(balanceMessage);
			}
		} else {
			balanceData = PackageQueryProvider.getInstance();
	    	// The handler receives the mapped code, not the raw result.
	    	messageHandler.sendEmptyMessage(LoginUtils.mapResultCode(requestResult));
		}
	}
    
    @Override
	public void onResponse(int result, String content) {
		
		// Only on success is the body kept, parsed for ads and code 3 posted; the failure branch
		// posts nothing.
		if(result == 0){
			jsonContent = content;
			AppLogger.log("jsonContent-->>" + jsonContent);
			parseAdPictures(jsonContent);
			messageHandler.sendEmptyMessage(packageMessage);
		}
		else{
			LoginUtils.mapResultCode(result);
		}
	}
	
}
