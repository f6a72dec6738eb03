/*
 * Supplies coupon rows to a list view, where each position maps to a GoodsItem in the list passed
 * to the constructor. getView inflates a row once and caches its child views in a CouponHolder
 * kept as the view's tag. On every bind it rewrites the image, name, start and end dates and the
 * new and fire badges. The list is held by reference, and images go through an ImageLoader this
 * adapter creates for itself.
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
import com.ralsalia.tools.model.GoodsItem;
import com.ralsalia.tools.util.ImageLoader;

import java.util.List;

public class CouponAdapter2 extends BaseAdapter {
	private LayoutInflater inflater;
	private List items;
	private ImageLoader imageLoader;
	private Context context;
	
	public CouponAdapter2(List couponItems, Context context) {
		this.context = context;
		this.items = couponItems;
		inflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader(context);
		imageLoader.enabled = false;
	}

	@Override
	public int getCount() {
		// The list must not be null, because size() on a null list throws NullPointerException.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so an item's id changes when entries before it are
		// inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CouponHolder holder=null;
		// convertView is null only when there is no recycled row to reuse. In that case the layout
		// is inflated and searched once, and later binds take the holder from the tag instead of
		// calling findViewById again.
		if(convertView==null){
			holder = new CouponHolder();
			
			convertView=inflater.inflate(R.layout.item_shop_detail_youhuiquan, null);
			holder.pic = (ImageView) convertView.findViewById(R.id.pic);
			holder.newIcon = (ImageView) convertView.findViewById(R.id.icon_new);
			holder.fireIcon = (ImageView) convertView.findViewById(R.id.icon_fire);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.startDateView = (TextView) convertView.findViewById(R.id.tv_start_date);
			holder.endDateView = (TextView) convertView
					.findViewById(R.id.tv_end_date);

			convertView.setTag(holder);
		}else{
			holder=(CouponHolder)convertView.getTag();
		}

		GoodsItem couponItem = (GoodsItem) items.get(position);
		// Both badges are hidden first because a recycled row still shows the previous coupon's
		// badges. Only the flags set on this coupon turn them back on.
		holder.newIcon.setVisibility(View.GONE);
		holder.fireIcon.setVisibility(View.GONE);
		if ( couponItem.couponNew ) {
			holder.newIcon.setVisibility(View.VISIBLE);
		}
		if ( couponItem.couponFire ) {
			holder.fireIcon.setVisibility(View.VISIBLE);
		}
		imageLoader.displayImage(couponItem.couponImageUrl, holder.pic);
		holder.pic.setBackgroundResource(R.drawable.buyphone_item_bg);
		// Concatenating with an empty string turns any field type into text, so a null name is
		// shown as the word null.
		holder.nameView.setText(""+couponItem.couponName);
		holder.startDateView.setText(""+couponItem.couponStartDate);
		holder.endDateView.setText(""+couponItem.couponEndDate);
		
		return convertView;
	}

}
