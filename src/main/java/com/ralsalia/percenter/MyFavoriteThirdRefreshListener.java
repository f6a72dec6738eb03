/*
 * Pull-to-refresh handler for the seller list that acts only while sellerListView.state is 2, when
 * it flags a refresh, zeroes the page, record and page counts, then calls loadSellerPage.
 */
package com.ralsalia.percenter;

import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.view.RefreshListener;

class MyFavoriteThirdRefreshListener implements RefreshListener {

	final MyFavoriteActivity activity;

	MyFavoriteThirdRefreshListener(MyFavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		if (activity.sellerListView.state == 2) {
			Logger.info("logic", "onRefresh....");
			activity.sellerNeedRefresh = true;
			activity.sellerCurPage = 0;
			activity.sellerRecordCount = 0;
			activity.sellerPageCount = 0;
			activity.loadSellerPage();
		}
	}
}
