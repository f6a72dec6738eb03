/*
 * Scroll handler for the seller list that, unless sellerListView.state is 2, records firstVisible
 * and, with the network available, loads the next seller page on reaching the bottom.
 */
package com.ralsalia.percenter;

import android.widget.AbsListView;

import com.ralsalia.BaseActivity;
import com.ralsalia.tools.util.NetworkUtil;

class MyFavoriteThirdScrollListener implements AbsListView.OnScrollListener {

	final MyFavoriteActivity activity;

	MyFavoriteThirdScrollListener(MyFavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		if (activity.sellerListView.state != 2) {

			activity.sellerListView.firstVisible = firstVisibleItem;
			// E.g. first row 20 plus 5 visible equals a total of 25, so a load starts unless
			// sellerAllLoaded is already true.
			if (NetworkUtil.isNetworkAvailable(BaseActivity.mainActivity)
					&& (firstVisibleItem + visibleItemCount) == totalItemCount
					&& !activity.sellerAllLoaded) {
				activity.showTextHideImage(activity.sellerProgressImage,
						activity.sellerMoreText);
				// The flag is set before loadSellerPage, so further bottom scroll events cannot
				// start another load.
				activity.sellerAllLoaded = true;
				activity.loadSellerPage();
			}
		}
	}
}
