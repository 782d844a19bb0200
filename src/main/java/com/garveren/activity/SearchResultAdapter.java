/*
 * List adapter for search results, backed by its own items list of BookInfo objects. setItems
 * replaces the list and refreshes the view. getView inflates or reuses a row and binds the cover
 * image, two text fields and a click listener that opens the store page for that row's goods id.
 */
package com.garveren.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garveren.R;

import unnamed.BookInfo;

import java.util.ArrayList;

class SearchResultAdapter extends BaseAdapter
{
	 ArrayList items = new ArrayList();
	 final SearchActivity activity;
	 
	 SearchResultAdapter( SearchActivity activity )
	 {
		 this.activity = activity;
	 }
	 
	public void setItems(ArrayList data) {
		// Null or empty data is ignored, so the current results stay on screen and are not
		// cleared.
		if (data == null || data.size() <= 0) {
			return;
		}

		items.clear();

		items.addAll(data);

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		SearchItemHolder holder;
		BookInfo book = (BookInfo) items.get(position);
		// A null convertView means there is no row to recycle, so one is inflated and its children
		// are cached in a holder tag.
		if (v == null) {
			holder = new SearchItemHolder( activity );
			v = activity.getLayoutInflater().inflate(
					R.layout.search_item_layout, null);
			holder.image = (ImageView) v.findViewById(R.id.search_img);
			holder.name = (TextView) v.findViewById(R.id.search_name);
			holder.price = (TextView) v.findViewById(R.id.search_price);
			v.setTag(holder);
		} else {
			holder = (SearchItemHolder) v.getTag();
		}

		activity.imageLoader.displayImage(book.getCoverUrl(), holder.image, activity.imageOptions);
		
		// The name view shows getStatus, and the price view shows getCategory followed by the 元
		// suffix.
		holder.name.setText( book.getStatus() );		
		holder.price.setText( book.getCategory() + "元" );
		// The book's title holds the goods id and must parse as a decimal integer; for example,
		// "42" gives 42.
		int goodsId = Integer.valueOf( book.getTitle() );
		// A new listener is set on every bind, so a recycled row always opens its current item.
		v.setOnClickListener( new SearchItemClickListener( this, goodsId ) );
		return v;
	}
	
}
