/*
 * Progress listener for shop row images; onProgressUpdate receives the amount loaded so far and
 * the total, but takes no action.
 */
package com.garveren.activity;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

class ShopImageProgressListener implements ImageLoadingProgressListener
{
	final ShopAdapter adapter;
	
	ShopImageProgressListener( ShopAdapter adapter )
	{
		this.adapter = adapter;
	}
	
	@Override
	public void onProgressUpdate(String imageUri, View view, int current, int total)
	{
	}
	
}
