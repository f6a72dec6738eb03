/*
 * Binds GroupBuyState entries to the rows of a related group-buy list. Each row is inflated once,
 * and its three text views are cached in a GroupBuyHolder stored as the view tag. The hint fills
 * the title, the subtitle is shown with a yen sign in front as the group price, and the detail is
 * shown as a struck-through market price.
 */
package com.ralsalia.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsalia.R;
import com.ralsalia.groupbuyandseckill.GroupBuyState;

import java.util.List;

public class GroupBuyAdapter3 extends BaseAdapter {
	private LayoutInflater inflater;
	private List items;

	public GroupBuyAdapter3(Context context, List items) {
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list view does not go on to call getView or
		// getItem for it.
		return items == null ? 0 : items.size();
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
		GroupBuyHolder holder = null;
		if (convertView == null) {
			holder = new GroupBuyHolder();

			convertView = inflater.inflate(R.layout.item_related_groupby_activity,
					null);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.marketPriceView = (TextView) convertView
					.findViewById(R.id.tv_market_price);
			holder.groupPriceView = (TextView) convertView
					.findViewById(R.id.tv_groupby_price);

			convertView.setTag(holder);
		} else {
			holder = (GroupBuyHolder) convertView.getTag();
		}
		// Every text view is rewritten on each bind, so a recycled row shows none of its previous
		// item's values.
		GroupBuyState groupBuyItem = (GroupBuyState) items.get(position);
		holder.titleView.setText(groupBuyItem.hint);
		// String concatenation accepts any subtitle type; a subtitle of 59 makes the row read ￥59.
		holder.groupPriceView.setText("￥" + groupBuyItem.subtitle);
		holder.marketPriceView.setText(groupBuyItem.detail);
		// setFlags adds strike-through to the paint's existing flags. It runs on every
		// bind.
		holder.marketPriceView.getPaint().setFlags(
				holder.marketPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		return convertView;
	}

}
