/*
 * Caches one coupon row's image, badge and text views for reuse.
 */
package com.ralsalia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CouponHolder {
	ImageView pic;
	ImageView newIcon;
	ImageView fireIcon;
	TextView nameView;
	TextView startDateView;
	TextView endDateView;
}
