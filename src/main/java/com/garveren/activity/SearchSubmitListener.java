/*
 * Click listener for the search button: it trims the typed text and rejects an empty entry with a
 * toast. A new search text starts a fresh search through SearchDataLoader.
 */
package com.garveren.activity;

import android.view.View;
import android.widget.Toast;

import unnamed.SearchDataLoader;

class SearchSubmitListener implements View.OnClickListener{
	final SearchActivity activity;
	
	SearchSubmitListener(SearchActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		 String searchStr = this.activity.searchEdit.getText().toString().trim();
		 // Trim makes text of only spaces count as empty.
		 if (searchStr == null || searchStr.length() <= 0) {
			Toast.makeText(activity, "请输入商品内容", Toast.LENGTH_SHORT).show();
		}else {
			// A new text clears the old list and pages, and becomes the name the next pages ask for.
			if (this.activity.goodsList != null && !searchStr.equals(activity.goodsName)) {
				this.activity.goodsList.clear();
				this.activity.goodsName = searchStr;
				this.activity.nextPageUrl = null;
				// Loads directly rather than through SearchHandler's code 1, so no loading text is
				// shown from here.
				SearchDataLoader.load(this.activity.context, this.activity, searchStr);				
			}else if (this.activity.goodsList != null && this.activity.goodsList.size() >0 ) {
				
			}
		}
	}

}
