package com.garveren.activity;

import android.graphics.Bitmap;
import android.view.View;

import unnamed.ImageLoadFailReason;
import unnamed.ImageLoadingListenerAdapter;

/**
 * Loading callbacks for shop images. All three do nothing.
 */
class ShopImageLoadListener extends ImageLoadingListenerAdapter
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
	public void onLoadingFailed(String paramString, View paramView, ImageLoadFailReason paramString2)
	{
		
	}
	
	@Override
	public void onLoadingComplete(String paramString, View paramView, Bitmap paramBitmap)
	{
		
	}
	
}
