/*
 * Shows payment goods, one UpdateInfo per row. setItems replaces the list and notifies; getView
 * binds a recycled row through PayGoodsViewHolder. It picks a background by level, fills the goods
 * texts from getUrl and getDescription, and attaches a PayGoodsClickListener that opens the
 * recharge page for the row's item.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garveren.AppLogger;
import com.garveren.R;

import java.util.ArrayList;

public class PayGoodsAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	ArrayList items = new ArrayList();

	Context context;

	public PayGoodsAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * A null argument would throw at addAll, after the old items were already cleared.
	 */
	public void setItems(ArrayList items) {
		this.items.clear();
		this.items.addAll(items);
		super.notifyDataSetChanged();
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
	public View getView(int position, View convertView, ViewGroup parent) {

		PayGoodsViewHolder viewHolder = null;
		UpdateInfo item = (UpdateInfo) getItem(position);

		if (convertView == null) {
			viewHolder = new PayGoodsViewHolder(PayGoodsAdapter.this);
			convertView = inflater.inflate(
					R.layout.pay_goods_list_item_head, null);
			viewHolder.layoutEnter = (LinearLayout) convertView
					.findViewById(R.id.layout_enter);
			viewHolder.itemIdLayout = (LinearLayout) convertView
					.findViewById(R.id.pay_item_id);
			viewHolder.goods = (TextView) convertView
					.findViewById(R.id.pay_goods);
			viewHolder.goodsName = (TextView) convertView
					.findViewById(R.id.pay_goods_name);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PayGoodsViewHolder) convertView.getTag();
		}

				// Level 1 gets charge_item_bg2; every other level gets charge_item_bg1.
				if (item.getLevel() == 1) {
					viewHolder.itemIdLayout
							.setBackgroundResource(R.drawable.charge_item_bg2);
				} else {
					viewHolder.itemIdLayout
							.setBackgroundResource(R.drawable.charge_item_bg1);
				}
				// The cast requires the adapter's context to be an Activity, or a
				// ClassCastException is thrown.
				DisplayMetrics metric = new DisplayMetrics();
				((Activity) context).getWindowManager().getDefaultDisplay()
						.getMetrics(metric);

				int height = metric.heightPixels; // 屏幕高度（PX）

				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.layoutEnter
						.getLayoutParams();

				AppLogger.log("item.getGoods_name()-->"+item.getUrl());
				viewHolder.goods.setText(item.getUrl());
				viewHolder.goodsName.setText(item.getDescription());
		

		// A new listener on each bind keeps a recycled row pointed at its current item.
		viewHolder.layoutEnter.setOnClickListener(new PayGoodsClickListener(
				this, item));

		return convertView;
	}

}
