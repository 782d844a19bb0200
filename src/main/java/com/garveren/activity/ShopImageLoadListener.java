package com.garveren.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Loading callbacks for shop images. All three do nothing.
 */
class ShopImageLoadListener extends SimpleImageLoadingListener
{
	final ShopAdapter adapter;
	
	ShopImageLoadListener( ShopAdapter adapter )
	{
		this.adapter = adapter;
	}
	
	@Override
	public void onLoadingStarted(String paramString, View paramView)
	{

	}
	
	@Override
	public void onLoadingFailed(String paramString, View paramView, FailReason paramString2)
	{
		
	}
	
	@Override
	public void onLoadingComplete(String paramString, View paramView, Bitmap paramBitmap)
	{
		
	}
	
}
