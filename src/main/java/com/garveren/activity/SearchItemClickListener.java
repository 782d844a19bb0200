/*
 * Click handler bound to one search result row: it opens Near_Store_Activity with the row's goods
 * id in the near_goodsid extra, logging the id first.
 */
package com.garveren.activity;

import android.content.Intent;
import android.view.View;

import com.garveren.AppLogger;

class SearchItemClickListener implements View.OnClickListener{
	
	/**
	 * Fixed for each row when getView binds the listener.
	 */
	private final int goodsId;
	final SearchResultAdapter adapter;
	
	SearchItemClickListener( SearchResultAdapter adapter, int goodsId )
	{
		this.adapter = adapter;
		this.goodsId = goodsId;
	}
	
	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent( adapter.activity, Near_Store_Activity.class );
		intent.putExtra( "near_goodsid", this.goodsId );
		AppLogger.log("goodsid11-->>" + this.goodsId);
		adapter.activity.startActivity( intent );
		
	}

}
