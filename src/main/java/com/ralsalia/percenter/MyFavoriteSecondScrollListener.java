/*
 * Scroll handler for the goods list that, unless goodsListView.state is 2, records firstVisible
 * and, with the network available, loads the next goods page on reaching the bottom.
 */
package com.ralsalia.percenter;

import android.widget.AbsListView;

import com.ralsalia.BaseActivity;
import com.ralsalia.tools.util.NetworkUtil;

class MyFavoriteSecondScrollListener implements AbsListView.OnScrollListener {

	final MyFavoriteActivity activity;

	MyFavoriteSecondScrollListener(MyFavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		if (activity.goodsListView.state != 2) {

			activity.goodsListView.firstVisible = firstVisibleItem;
			// E.g. first row 10 plus 6 visible equals a total of 16, so a load starts unless
			// goodsAllLoaded is already true.
			if (NetworkUtil.isNetworkAvailable(BaseActivity.mainActivity)
					&& (firstVisibleItem + visibleItemCount) == totalItemCount
					&& !activity.goodsAllLoaded) {
				activity.showTextHideImage(activity.goodsProgressImage,
						activity.goodsMoreText);
				// The flag is set before loadGoodsPage, so further bottom scroll events cannot
				// trigger another load.
				activity.goodsAllLoaded = true;
				activity.loadGoodsPage();
			}
		}
	}
}
