/*
 * Binds each CartGoods to a commit_orders_list_item row showing name, price and quantity,
 * recycling rows through an OrderViewHolder in the view tag. Unlike CommitOrderAdapter, it has no
 * edit mode and no text watchers.
 */
package com.ralsalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsalia.R;
import com.ralsalia.tools.model.CartGoods;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {

	private List items;

	private LayoutInflater inflater = null;
	private Context context;

	public OrderListAdapter(Context context, List items) {
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderViewHolder holder;
		if (convertView == null) {
			holder = new OrderViewHolder(this);
			convertView = inflater.inflate(R.layout.commit_orders_list_item,
					null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.tv_price);
			holder.numView = (TextView) convertView.findViewById(R.id.tv_num);

			convertView.setTag(holder);
		} else {
			holder = (OrderViewHolder) convertView.getTag();
		}

		// The cast requires every list element to be a CartGoods.
		CartGoods item = (CartGoods) items.get(position);
		holder.nameView.setText(item.name + "");
		// The price text is the price_label string with item.price appended directly, no separator
		// added.
		holder.priceView.setText(context.getString(R.string.price_label) + item.price);
		holder.numView.setText(item.quantity + "");

		return convertView;
	}
}
