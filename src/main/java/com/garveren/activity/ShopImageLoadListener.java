/*
 * Load listener for shop row images; its start, failure and completion callbacks are overridden
 * with empty bodies, so they add nothing to what the image loader already does.
 */
package com.garveren.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ShopImageLoadListener extends SimpleImageLoadingListener
{
	final ShopAdapter adapter;
	
	ShopImageLoadListener( ShopAdapter adapter )
	{
		this.adapter = adapter;
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view)
	{

	}
	
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason)
	{
		
	}
	
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
	{
		
	}
	
}
