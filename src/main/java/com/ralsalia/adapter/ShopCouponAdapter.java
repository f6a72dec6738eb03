/*
 * Binds a shop's FavoriteItem coupons into item_shop_detail_youhuiquan rows showing picture,
 * title, start date and end date. Views are found once per inflated row and cached in a
 * ShopCouponViewHolder; getView then rebinds that holder for whichever position it is asked for.
 */
package com.ralsalia.adapter;

import android.content.Context;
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

public class ShopCouponAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Raw list; getView casts each element to FavoriteItem.
	 */
	private List items;
	private ImageLoader imageLoader;

	public ShopCouponAdapter(List items, Context context) {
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
		ShopCouponViewHolder holder;
		if (convertView == null) {
			holder = new ShopCouponViewHolder(this);
			convertView = inflater.inflate(R.layout.item_shop_detail_youhuiquan,
					null);
			holder.picView = (ImageView) convertView.findViewById(R.id.pic);
			holder.newIcon = (ImageView) convertView
					.findViewById(R.id.icon_new);
			holder.hotIcon = (ImageView) convertView
					.findViewById(R.id.icon_fire);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.startDateView = (TextView) convertView
					.findViewById(R.id.tv_start_date);
			holder.endDateView = (TextView) convertView
					.findViewById(R.id.tv_end_date);
			convertView.setTag(holder);
		} else {
			holder = (ShopCouponViewHolder) convertView.getTag();
		}
		FavoriteItem coupon = (FavoriteItem) items.get(position);
		imageLoader.displayImage(coupon.imageUrl, holder.picView);
		holder.picView.setBackgroundResource(R.drawable.buyphone_item_bg);
		// The coupon's title field fills the view held as nameView; the "" prefixes turn a null
		// field into the text "null".
		holder.nameView.setText("" + coupon.title);
		holder.startDateView.setText(""+coupon.startDate);
		holder.endDateView.setText(""+coupon.endDate);

		return convertView;
	}
}
