/*
 * Pull-to-refresh handler for the coupon list that acts only while couponListView.state is 2, when
 * it flags a refresh, resets paging and reloads.
 */
package com.ralsalia.percenter;

import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.view.RefreshListener;

class MyFavoriteRefreshListener implements RefreshListener {

	final MyFavoriteActivity activity;

	MyFavoriteRefreshListener(MyFavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		if (activity.couponListView.state == 2) {
			Logger.info("logic", "onRefresh....");
			activity.couponNeedRefresh = true;
			// With the page at 0, the coupon task's pre-increment makes the reload fetch page 1.
			activity.couponCurPage = 0;
			activity.couponRecordCount = 0;
			activity.couponPageCount = 0;
			activity.loadCouponPage();
		}
	}
}
