/*
 * Starts loading the next page when ShopClassActivity's list is scrolled to its end. This happens
 * only while a network connection exists and loadLocked is not set.
 */
package com.ralsalia.shopclass;

import android.util.Log;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.ralsalia.BaseActivity;
import com.ralsalia.tools.util.NetworkUtil;

class LoadMoreScrollListener implements OnScrollListener{
	
	final ShopClassActivity activity;
	
	LoadMoreScrollListener(ShopClassActivity activity){
		this.activity = activity;
	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// PullRefreshListener refreshes in state 2. While in that state, scroll events neither
		// record the position nor load more.
		if (activity.shopListView.state == 2) {
			return;
		}
		activity.shopListView.firstVisible = firstVisibleItem;
		// True when the last row is visible. For example, first 10, visible 5 and total 15 gives
		// 15 == 15. An empty list also matches, since 0 + 0 == 0.
		if (NetworkUtil.isConnected(BaseActivity.mainActivity) 
				&& (firstVisibleItem + visibleItemCount == totalItemCount)
				&& !activity.loadLocked) {
			// 加载新数据
			Log.i("magic","loadingMore::>>>"+activity.loadLocked +"||"+activity.orderBy);
			activity.showTextHideImage(activity.loadProgress, activity.loadMoreText);
			// Set before fetchShops so that further scroll callbacks at the same end position do
			// not start a second load.
			activity.loadLocked = true;
			activity.fetchShops(activity.sellerTypeId,activity.orderBy);

		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	
}
