/*
 * Loads the next page of places when the last row comes into view, unless a pull refresh is
 * running, there is no network, or loadComplete blocks it.
 */
package com.ralsalia.adsl;

import android.widget.AbsListView;

import com.ralsalia.BaseActivity;
import com.ralsalia.tools.util.NetworkUtil;

class PlaceScrollListener implements AbsListView.OnScrollListener {
	final SelectAdslPlaceActivity activity;

	PlaceScrollListener(SelectAdslPlaceActivity selectAdslPlaceActivity) {
		activity = selectAdslPlaceActivity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (activity.listView.state != 2) {
			activity.listView.firstVisible = firstVisibleItem;
			// The end is reached when first plus visible equals total; for example, first 10 with
			// 5 visible out of 15 rows.
			if (NetworkUtil.isNetworkAvailable(BaseActivity.mainActivity)
					&& firstVisibleItem + visibleItemCount == totalItemCount) {
				 
				// loadComplete is set here before the load is started, so later scroll callbacks
				// do not queue another load.
				if (!activity.loadComplete) {
					activity.loadComplete = true;
					activity.showTextHideImage(activity.footerProgress,
							activity.footerText);
					activity.loadNextPage();
				}
			}
		}
	}
}
