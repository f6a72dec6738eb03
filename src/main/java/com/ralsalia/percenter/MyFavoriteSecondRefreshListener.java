/*
 * Pull-to-refresh handler for the goods list that acts only while goodsListView.state is 2, when
 * it flags a refresh, zeroes the page, record and page counts, then calls loadGoodsPage.
 */
package com.ralsalia.percenter;

import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.view.RefreshListener;

class MyFavoriteSecondRefreshListener implements RefreshListener {

	final MyFavoriteActivity activity;

	MyFavoriteSecondRefreshListener(MyFavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		if (activity.goodsListView.state == 2) {
			Logger.info("logic", "onRefresh....");
			activity.goodsNeedRefresh = true;
			activity.goodsCurPage = 0;
			activity.goodsRecordCount = 0;
			activity.goodsPageCount = 0;
			activity.loadGoodsPage();
		}
	}
}
