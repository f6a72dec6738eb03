/*
 * Reloads the shop list when ShopClassActivity's list view is in state 2 and reports a pull
 * refresh. resetPaging runs before fetchShops, and in other states the call is ignored.
 */
package com.ralsalia.shopclass;

import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.view.RefreshListener;

class PullRefreshListener implements RefreshListener{
	
	final ShopClassActivity activity;
	
	PullRefreshListener(ShopClassActivity activity){
		this.activity = activity;
	}

	@Override
	public void onRefresh() {

		if (activity.shopListView.state == 2) {
			Logger.debug("logic", "onRefresh....");
			activity.resetPaging();
			activity.fetchShops(activity.sellerTypeId, activity.orderBy);
		}
	}
}
