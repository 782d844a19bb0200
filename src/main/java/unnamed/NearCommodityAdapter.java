/*
 * Lists nearby goods for the store fragment, reading names, prices and picture addresses from the
 * fragment's parallel lists at the same index. The row count follows nearPrices, capped at six.
 * Rows are reused through NearCommodityViewHolder, and pictures go through the fragment's image
 * loader with its display options.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garveren.R;

/**
 * 附近商品列表
 */
public class NearCommodityAdapter extends BaseAdapter {
	public NearCommodityAdapter(StoreFragment parent) {
		this.owner = parent;
	}

	final StoreFragment owner;

	@Override
	public int getCount() {
		// Nine prices give 6 rows, four give 4, and none gives an empty list.
		return owner.nearPrices.size() < 6 ? owner.nearPrices.size() : 6;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so click handlers must look data up in the fragment's
		// lists by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		NearCommodityViewHolder viewHolder;
		if (convertView == null) {
			convertView = owner.getActivity().getLayoutInflater()
					.inflate(R.layout.near_commodity, null);
			viewHolder = new NearCommodityViewHolder(this);

			assert convertView != null;
			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.commodity_img);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.commodity_Text);
			viewHolder.priceText = (TextView) convertView
					.findViewById(R.id.commodity_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (NearCommodityViewHolder) convertView.getTag();
		}
		// Texts are bound on every call, so a recycled row shows its own goods. nearDescs and
		// nearPics must cover every index below the row count, since index is used directly.
		if (owner.nearDescs.size() > 0) {
			viewHolder.nameText.setText(owner.nearDescs.get(index));
		}
		if (owner.nearPrices.size() > 0) {
			viewHolder.priceText.setText(owner.nearPrices.get(index));
		}
		if (owner.nearPics.size() > 0) {
			// Both listeners passed here have empty callbacks, so they add no handling to the
			// load.
			owner.imageLoader.displayImage(owner.nearPics.get(index),
					viewHolder.image, owner.imageOptions,
					new NearCommodityImageListener(this),
					new NearCommodityProgressListener(this));
		}
		return convertView;
	}
}
