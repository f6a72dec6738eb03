/*
 * Handles a tap on a coupon row's download button by asking the owning adapter's activity to
 * download the coupon this listener was built with, identified by its id.
 */
package com.ralsalia.adapter;

import android.view.View;

import com.ralsalia.tools.model.YouhuiquanResponse;

class CouponClickListener implements View.OnClickListener{
	final YouhuiquanResponse coupon;
	final CouponAdapter owner;
	CouponClickListener(CouponAdapter ownerArg, YouhuiquanResponse couponArg){
		super();
		owner = ownerArg;
		this.coupon = couponArg;
	}
	@Override
	public void onClick(View v) {
		owner.activity.downloadCoupon(coupon.id);
	}
	
}
