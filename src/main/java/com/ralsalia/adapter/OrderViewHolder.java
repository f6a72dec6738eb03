/*
 * Caches the name, price and quantity TextViews of one OrderListAdapter row.
 */
package com.ralsalia.adapter;

import android.widget.TextView;

class OrderViewHolder {
	TextView nameView;
	TextView priceView;
	TextView numView;
	final OrderListAdapter adapter;
	OrderViewHolder(OrderListAdapter adapter) {
		this.adapter = adapter;
	}
}
