/*
 * Acts only while the list is in state 2, resetting the shop activity's paging before calling
 * loadShops.
 */
package com.ralsalia.surround;

import com.ralsalia.tools.view.RefreshListener;

class ShopRefreshListener implements RefreshListener {
	
	final SurroundShopActivity activity;
	
	ShopRefreshListener(SurroundShopActivity activity){
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		if (activity.listView.state == 2) {
			activity.resetPaging();
			activity.loadShops();

		}
	}
}
