/*
 * Binds a list of YouhuiquanResponse coupons into item_my_youhuiquan rows for
 * MyYouhuiquanActivity. getView inflates a row only when no recycled view is passed in, caches its
 * child views in a CouponViewHolder stored as the row's tag, and refills text, picture and
 * download-button state on every bind. Each bind attaches a new CouponClickListener, which reaches
 * back through this adapter's package-visible activity field to call downloadCoupon with the
 * coupon's id.
 */
package com.ralsalia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsalia.R;
import com.ralsalia.percenter.MyYouhuiquanActivity;
import com.ralsalia.tools.model.YouhuiquanResponse;
import com.ralsalia.tools.util.ImageLoader;

import java.util.List;

public class CouponAdapter extends BaseAdapter {
	/**
	 * Package-visible so CouponClickListener can call downloadCoupon on this activity.
	 */
	MyYouhuiquanActivity activity;
	private LayoutInflater inflater;
	/**
	 * Raw list: getView casts every element to YouhuiquanResponse, so an element of any other type
	 * fails there with a ClassCastException.
	 */
	private List items;
	private ImageLoader imageLoader;

	public CouponAdapter(List items, MyYouhuiquanActivity activity) {
		this.activity = activity;
		this.items = items;
		this.inflater = LayoutInflater.from(activity);
		imageLoader = new ImageLoader(activity);
		// Each adapter builds its own loader from the activity and clears its enabled flag before
		// any row is bound.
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
		// Ids are positions, so an item's id shifts when earlier items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CouponViewHolder holder;
		// Views are looked up only once per inflated row; recycled rows reuse the holder kept in
		// their tag.
		if (convertView == null) {
			holder = new CouponViewHolder(this);
			convertView = inflater.inflate(R.layout.item_my_youhuiquan, null);
			holder.picView = (ImageView) convertView.findViewById(R.id.pic);
			holder.validDateView = (TextView) convertView.findViewById(R.id.tv_vaildate_date);
			holder.downloadButton = (TextView) convertView.findViewById(R.id.tv_download);
			holder.couponNameView = (TextView) convertView.findViewById(R.id.tv_coupon_name);
			holder.canUseCountView = (TextView) convertView.findViewById(R.id.tv_canuse_count);
			holder.daySurplusView = (TextView) convertView.findViewById(R.id.tv_day_surplus);
			convertView.setTag(holder);
		} else {
			holder = (CouponViewHolder) convertView.getTag();
		}
		final YouhuiquanResponse coupon = (YouhuiquanResponse) items.get(position);
		imageLoader.displayImage(coupon.imageUrl, holder.picView);
		holder.picView.setBackgroundResource(R.drawable.buyphone_item_bg);
		// Joins start date, the to_label string and end date, e.g. start "A", label " to " and end
		// "B" give "A to B".
		holder.validDateView.setText(coupon.startDate + activity.getString(R.string.to_label)+ coupon.endDate);
		holder.couponNameView.setText("" + coupon.name);
		holder.daySurplusView.setText(coupon.daySurplus);
		// Puts the coupon's random code into the my_coupon_random_code format string; the result
		// goes into the view held as canUseCountView.
		String randomCode = String.format(activity.getString(R.string.my_coupon_random_code), coupon.randomCode);
		holder.canUseCountView.setText(randomCode);
		// Both branches set background and enabled state, so a recycled row never keeps the look
		// of the coupon it showed before. A disabled view delivers no clicks, so the listener
		// attached below fires only for downloadable coupons.
		if(coupon.canDownload){
			holder.downloadButton.setBackgroundResource(R.drawable.btn_orange);
			holder.downloadButton.setEnabled(true);
		}else{
			holder.downloadButton.setBackgroundResource(R.drawable.btn_grey);
			holder.downloadButton.setEnabled(false);
		}
		holder.downloadButton.setOnClickListener(new CouponClickListener(this, coupon));
		return convertView;
	}
}
