/*
 * Scroll handler for the coupon list that, unless couponListView.state is 2, records the first
 * visible row and requests the next page once the bottom is reached.
 */
package com.ralsalia.percenter;

import android.util.Log;
import android.widget.AbsListView;

import com.ralsalia.BaseActivity;
import com.ralsalia.tools.util.NetworkUtil;

class MyFavoriteScrollListener implements AbsListView.OnScrollListener {

	final MyFavoriteActivity activity;

	MyFavoriteScrollListener(MyFavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		if (activity.couponListView.state != 2) {

			activity.couponListView.firstVisible = firstVisibleItem;
			// Bottom means first plus visible equals total, e.g. 15 + 5 = 20 rows; with no network
			// no request starts.
			if (NetworkUtil.isNetworkAvailable(BaseActivity.mainActivity)
					&& (firstVisibleItem + visibleItemCount) == totalItemCount
					&& !activity.couponAllLoaded) {
				Log.i("magic", "loadingMore::>>>" + activity.couponAllLoaded);
				activity.showTextHideImage(activity.couponProgressImage,
						activity.couponMoreText);
				// The flag is set before loading, so repeated scroll events at the bottom cannot
				// start duplicate loads.
				activity.couponAllLoaded = true;
				activity.loadCouponPage();
			}
		}
	}

}
