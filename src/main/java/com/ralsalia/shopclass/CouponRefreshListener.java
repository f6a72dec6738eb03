/*
 * On refresh, and only while the coupon list view's state is 2, sets couponLoading, zeroes the
 * coupon paging counters and calls loadGoodsPage.
 */
package com.ralsalia.shopclass;

import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.view.RefreshListener;

class CouponRefreshListener implements RefreshListener {
	
final ShopDetailActivity activity;
	
	CouponRefreshListener(ShopDetailActivity ob) {
    	this.activity = ob;
    }

	@Override
	public void onRefresh() {
        if (activity.couponListView.state == 2) {
            Logger.debug("logic", "onRefresh....");
            activity.couponLoading=true;
            // Resetting to 0 makes the load task's pre-increment request page 1 again.
            activity.couponTotal=0;
            activity.couponCountValue=0;
            activity.couponPageCount=0;
            activity.loadGoodsPage();
        }
    }

}
