/*
 * Restarts the activity list on refresh, acting only while the list view's state is 2; it flags
 * the refresh, zeroes the three paging counters and calls loadShopDetail.
 */
package com.ralsalia.shopclass;

import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.view.RefreshListener;

class ActivityRefreshListener implements RefreshListener {
	
final ShopDetailActivity activity;
	
	ActivityRefreshListener(ShopDetailActivity ob) {
    	this.activity = ob;
    }

	@Override
	public void onRefresh() {
        if (activity.activityListView.state == 2) {
            Logger.debug("logic", "onRefresh....");
            activity.activityRefreshing=true;
            // With the counter at 0, the load task's pre-increment requests page 1.
            activity.activityTotal=0;
            activity.activityCount=0;
            activity.activityPageCount=0;
            activity.loadShopDetail();
        }
    }

}
