/*
 * Drives the search screen by message code. Code 1 shows a loading text and searches for
 * goodsName. Code 2 shows either the result list or the no-results layout. Any other code closes
 * the progress and shows a failure toast.
 */
package com.garveren.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.garveren.R;

import unnamed.SearchDataLoader;

class SearchHandler extends Handler{
	final SearchActivity activity;

	SearchHandler(SearchActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.showProgress("正在加载...");
			SearchDataLoader.load(activity.context, this.activity, this.activity.goodsName);
			break;
		case 2:
			if(this.activity.goodsList != null && this.activity.goodsList.size() >0){//有搜索到结果
				this.activity.goodsListView.setVisibility(View.VISIBLE);
				this.activity.noGoodsLayout.setVisibility(View.GONE);
				// The adapter copies the list, so later changes to goodsList show only after
				// another setItems call.
				this.activity.goodsAdapter.setItems(this.activity.goodsList);	
			}else{
				// A null or empty goodsList shows the no-results layout instead of the list.
				this.activity.goodsListView.setVisibility(View.GONE);
				this.activity.noGoodsLayout.setVisibility(View.VISIBLE);
			}
			break;
		default:
			this.activity.dismissProgress();
			Toast.makeText(this.activity, R.string.request_failinfo, Toast.LENGTH_SHORT).show();
			break;
		}
	}

}
