/*
 * Binds CartGoods group-buy orders into item_my_groupbuy rows. getView inflates a row and caches
 * its views in a GroupBuyOrderViewHolder the first time, then on each bind fills the order number,
 * status and merchant. It wires up to three click targets with listeners from this package: the
 * status text opens order details, the activity area opens the goods page and the middle area
 * opens the shop page. The activity field is package-visible because those listeners start
 * activities from it.
 */
package com.ralsalia.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsalia.R;
import com.ralsalia.tools.model.CartGoods;
import com.ralsalia.tools.util.ImageLoader;

import java.util.List;

public class GroupBuyOrderAdapter extends BaseAdapter {
	/**
	 * Package-visible; OrderDetailClickListener, ShopGoodsClickListener and
	 * ShopDetailClickListener pass it to ModuleNavigator.startActivity as the starting context.
	 */
	Activity activity;
	private LayoutInflater inflater;
	private List items;
	private ImageLoader imageLoader;

	public GroupBuyOrderAdapter(List items, Activity context) {
		this.activity = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader(context);
		imageLoader.enabled = false;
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
		GroupBuyOrderViewHolder holder;
		if (convertView == null) {
			holder = new GroupBuyOrderViewHolder(this);
			convertView = inflater.inflate(R.layout.item_my_groupbuy, null);
			holder.picView = (ImageView) convertView.findViewById(R.id.pic);
			holder.numberTipView = (TextView) convertView
					.findViewById(R.id.number_tip);
			holder.numberView = (TextView) convertView
					.findViewById(R.id.number);
			holder.orderStatusView = (TextView) convertView
					.findViewById(R.id.tv_order_status);
			// Set once at inflation and kept by recycled rows. setFlags replaces the paint's whole
			// flag set, so underline and anti-alias are given together.
			holder.orderStatusView.getPaint().setFlags(
					Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			holder.merchantView = (TextView) convertView
					.findViewById(R.id.tv_merchant);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.subtitleView = (TextView) convertView
					.findViewById(R.id.title2);
			holder.detailView = (TextView) convertView.findViewById(R.id.title4);
			holder.activityLayout = (RelativeLayout) convertView.findViewById(R.id.rl_activity);
			holder.midLayout = (RelativeLayout) convertView.findViewById(R.id.rl_mid);
			convertView.setTag(holder);
		} else {
			holder = (GroupBuyOrderViewHolder) convertView.getTag();
		}
		CartGoods order = (CartGoods) items.get(position);
		holder.numberTipView.setText(activity.getString(R.string.number_tip));
		// The "" prefix turns the id into text, so the String overload of setText is used whatever
		// the field's type; a null field shows as "null".
		holder.numberView.setText("" + order.id);
		holder.orderStatusView.setText("" + order.status);
		// The status listener is attached for every order, whether or not it carries goods.
		holder.orderStatusView.setOnClickListener(new OrderDetailClickListener(this, order));
		holder.merchantView.setText("" + order.merchant);
		// Goods fields and the two goods-related listeners are filled only when the order has
		// goods; ShopGoodsClickListener reads order.goods, so it is attached only in this branch.
		if(order.goods != null){
			imageLoader.displayImage(order.goods.imageUrl, holder.picView);
			holder.picView.setBackgroundResource(R.drawable.buyphone_item_bg);
			holder.detailView.setText("" + order.goods.subtitle);
			// The price_label string followed by the present price, e.g. label "P" and price 25
			// give "P25".
			holder.subtitleView.setText(activity.getString(R.string.price_label) + order.goods.presentPrice);
			holder.nameView.setText("" + order.goods.name);
			holder.activityLayout.setOnClickListener(new ShopGoodsClickListener(this, order));
			holder.midLayout.setOnClickListener(new ShopDetailClickListener(this, order));
		} else {
			holder.picView.setImageDrawable(null);
			holder.detailView.setText("");
			holder.subtitleView.setText("");
			holder.nameView.setText("");
			holder.activityLayout.setOnClickListener(null);
			holder.midLayout.setOnClickListener(null);
		}
		return convertView;
	}
}
