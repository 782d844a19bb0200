/*
 * Shows a detail screen with a text block and a vertical run of square pictures, both taken from
 * the launching intent's "info" and "pic_list" extras. onCreate does all the work. It binds the
 * title bar and back button and builds one shared set of image options. Then, for each picture
 * URL, it lifts the ImageView out of a freshly inflated frame, sizes it to the screen width and
 * appends it to picLayout while the image loader fetches the picture into it.
 */
package com.garveren.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garveren.AppLogger;
import com.garveren.R;

import java.util.ArrayList;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class Near_DetailActivity extends Activity 
{
	LinearLayout backButton;
	ArrayList picList;
	LinearLayout picLayout;
	DisplayImageOptions imageOptions;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	TextView contentText ;
	String info;
	TextView infoText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
       
		// Window features must be requested before setContentView, so this call has to stay above
		// it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.near_detail_layout);
		infoText = (TextView)findViewById(R.id.info_text);
		picLayout = (LinearLayout)this.findViewById(R.id.pic_layout);
		contentText = (TextView) findViewById(R.id.content_id);
		contentText.setText("产品参数");
		backButton = (LinearLayout) findViewById(R.id.set_back_fh);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new NearDetailCloseListener(this));
		
		Intent intent = getIntent();
		info = intent.getStringExtra("info");
		// The loop below calls picList.size(), so the intent must carry "pic_list"; an empty list
		// simply shows no pictures.
		picList = intent.getStringArrayListExtra("pic_list");
		AppLogger.log("pic_list54454-->>"+picList);
		 // One options object serves every picture: placeholders cover loading, an empty URI and
		 // failure, and RGB_565 uses 2 bytes per pixel instead of 4.
		 imageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.loading)
			.showImageForEmptyUri(R.drawable.no_loading)
			.showImageOnFail(R.drawable.loding_fail)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			
			.build();
		
		infoText.setText(info);
		for (int i=0;i< picList.size();i++)
		{
			 FrameLayout frame = (FrameLayout)this.getLayoutInflater().inflate(R.layout.advertise_fram, null);
			 ImageView myImageView=(ImageView)frame.findViewById(R.id.image_view);
				// The image view is detached from its inflated frame because a view that still has
				// a parent cannot be added to picLayout.
				frame.removeView(myImageView);
				imageLoader.displayImage((String) picList.get(i), myImageView, imageOptions);
				DisplayMetrics displayMetrics = new DisplayMetrics();
				//获取屏幕横向和纵向的分辨率
				getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
				int screenWidth = displayMetrics.widthPixels;
			// Each image is a square as wide as the screen, e.g. 1080 x 1080 px on a 1080 px wide
			// display, with a 30 px gap above it.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					screenWidth, screenWidth);
			layoutParams.topMargin = 30;
			myImageView.setLayoutParams(layoutParams);
			picLayout.addView(myImageView);
			
		}
		
	}

}
