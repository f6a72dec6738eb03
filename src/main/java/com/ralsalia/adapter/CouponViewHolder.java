/*
 * Caches the child views of one inflated coupon row so CouponAdapter can rebind a recycled row
 * without calling findViewById again.
 */
package com.ralsalia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CouponViewHolder {
	ImageView picView;
	TextView validDateView;
	TextView downloadButton;
	TextView couponNameView;
	TextView canUseCountView;
	TextView daySurplusView;
	final CouponAdapter owner;

	CouponViewHolder(CouponAdapter ownerArg) {
		owner = ownerArg;
	}
}
