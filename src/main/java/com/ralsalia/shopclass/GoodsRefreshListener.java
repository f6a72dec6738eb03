/*
 * While the goods list view's state is 2, a refresh sets goodsRefreshing, zeroes the goods paging
 * counters and calls loadNoticeList.
 */
package com.ralsalia.shopclass;

import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.view.RefreshListener;

class GoodsRefreshListener implements RefreshListener {
	
final ShopDetailActivity activity;
	
	GoodsRefreshListener(ShopDetailActivity ob) {
    	this.activity = ob;
    }

	@Override
	public void onRefresh() {
        if (activity.goodsListView.state == 2) {
            Logger.debug("logic", "onRefresh....");
            activity.goodsRefreshing=true;
            // A zero counter makes the load task's pre-increment fetch page 1 next.
            activity.goodsTotal=0;
            activity.goodsCount=0;
            activity.goodsPageCount=0;
            activity.loadNoticeList();
        }
    }

}
