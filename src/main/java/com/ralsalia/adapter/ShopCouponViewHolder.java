/*
 * Caches the views of one shop coupon row for reuse by ShopCouponAdapter, including the new and
 * hot icons looked up at inflation.
 */
package com.ralsalia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ShopCouponViewHolder {
	ImageView picView;
	ImageView newIcon;
	ImageView hotIcon;
	TextView nameView;
	TextView startDateView;
	TextView endDateView;
	final ShopCouponAdapter owner;

	ShopCouponViewHolder(ShopCouponAdapter ownerArg) {
		owner = ownerArg;
	}
}
