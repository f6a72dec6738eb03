/*
 * Binds GoodsItem shops to item_surround_shop rows, recycling them through a ShopViewHolder in the
 * view tag. Each bind requests the shop image through an ImageLoader created with enabled off,
 * then fills name, tel, address, category and rating. The last line shows distance, or the
 * unknow_location string when the location is flagged unknown or the distance is not positive.
 */
package com.ralsalia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsalia.R;
import com.ralsalia.tools.model.GoodsItem;
import com.ralsalia.tools.util.ImageLoader;

import java.util.List;

public class ShopListAdapter extends BaseAdapter {

	private Context context;
	private List items;

	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	public ShopListAdapter(List items, Context context) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopViewHolder holder;
		if (convertView == null) {
			holder = new ShopViewHolder(this);
			convertView = inflater.inflate(R.layout.item_surround_shop, null);
			holder.picView = (ImageView) convertView.findViewById(R.id.pic);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.telView = (TextView) convertView.findViewById(R.id.tel);
			holder.addrView = (TextView) convertView.findViewById(R.id.addr);
			holder.title2View = (TextView) convertView
					.findViewById(R.id.title2);
			holder.title4View = (TextView) convertView
					.findViewById(R.id.title4);
			holder.title5View = (TextView) convertView
					.findViewById(R.id.title5);
			convertView.setTag(holder);
		} else {
			holder = (ShopViewHolder) convertView.getTag();
		}

		GoodsItem item = (GoodsItem) items.get(position);
		imageLoader.displayImage(item.imageUrl, holder.picView);
		holder.picView.setBackgroundResource(R.drawable.buyphone_item_bg);
		holder.nameView.setText(item.shopName + "");
		holder.telView.setText(item.tel + "");
		holder.addrView.setText(item.address + "");
		holder.title2View.setText(item.category + "");
		// The rating is wrapped in parentheses, so a rating of 4 shows as (4).
		holder.title4View.setText("(" + item.rating + ")");
		// Both branches set the text color, which a recycled row needs. A distance of 0 counts as
		// unknown and shows gray, while 350 shows as 350 followed by the meter string in black.
		if (item.locationUnknown || item.distance <= 0) {
			holder.title5View.setText(context.getString(R.string.unknow_location));
			holder.title5View.setTextColor(Color.GRAY);
		} else {
			holder.title5View
					.setText(item.distance + context.getString(R.string.meter));
			holder.title5View.setTextColor(Color.BLACK);
		}

		return convertView;
	}

}
