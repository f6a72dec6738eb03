/*
 * Binds a shop's FavoriteItem goods into item_shop_detail_goods rows showing a picture, name,
 * present price and struck-through original price. getView inflates a row once and caches its
 * views in a ShopGoodsViewHolder. Each bind prefixes both prices with the price_label string taken
 * from the stored context.
 */
package com.ralsalia.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsalia.R;
import com.ralsalia.tools.model.FavoriteItem;
import com.ralsalia.tools.util.ImageLoader;

import java.util.List;

public class ShopGoodsAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Raw list; getView casts each element to FavoriteItem.
	 */
	private List items;
	private ImageLoader imageLoader;

	public ShopGoodsAdapter(List items, Context context) {
		this.context = context;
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
		// Ids are positions, so they shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopGoodsViewHolder holder;
		if (convertView == null) {
			holder = new ShopGoodsViewHolder(this);
			convertView = inflater.inflate(R.layout.item_shop_detail_goods,
					null);
			holder.picView = (ImageView) convertView.findViewById(R.id.pic);
			holder.newIcon = (ImageView) convertView
					.findViewById(R.id.icon_new);
			holder.hotIcon = (ImageView) convertView
					.findViewById(R.id.icon_fire);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.presentPriceView = (TextView) convertView
					.findViewById(R.id.tv_present_price);
			// setFlags replaces the paint's whole flag set, so strike-through and anti-alias are
			// given together; set at inflation, they stay on the recycled view.
			holder.originalPriceView = (TextView) convertView
					.findViewById(R.id.tv_original_price);
			//设置删除线
			holder.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			convertView.setTag(holder);
		} else {
			holder = (ShopGoodsViewHolder) convertView.getTag();
		}
		FavoriteItem goods = (FavoriteItem) items.get(position);
		imageLoader.displayImage(goods.imageUrl, holder.picView);
		holder.picView.setBackgroundResource(R.drawable.buyphone_item_bg);
		holder.nameView.setText("" + goods.name);
		// Both prices share the label, e.g. label "P" with present price 30 and original price 45
		// give "P30" and "P45".
		holder.presentPriceView.setText(context.getString(R.string.price_label)+goods.presentPrice);
		holder.originalPriceView.setText(context.getString(R.string.price_label)+goods.originalPrice);

		return convertView;
	}
}
