/*
 * Starts the next activity page once the list is scrolled to its last row, unless activityEnd
 * already marks a load or no network is available.
 */
package com.ralsalia.shopclass;

import android.widget.AbsListView;

import com.ralsalia.BaseActivity;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.NetworkUtil;

class ActivityScrollListener implements AbsListView.OnScrollListener {
	
final ShopDetailActivity activity;
	
	ActivityScrollListener(ShopDetailActivity ob) {
    	this.activity = ob;
    }

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		if (activity.activityListView.state != 2) {// 刷新的时候不需要记录位置
			activity.activityListView.firstVisible = firstVisibleItem;
			// The last row is visible when first plus visible equals total, for example 10 + 5 ==
			// 15.
			if (NetworkUtil.isNetworkAvailable(BaseActivity.mainActivity)
					&& (firstVisibleItem + visibleItemCount == totalItemCount)
					&& !activity.activityEnd) {
				activity.showTextHideImage(activity.activityProgressView, activity.activityMoreView);
				Logger.debug("test", "活动...");
				// activityEnd is set before loadShopDetail because onScroll fires repeatedly while
				// the bottom stays visible, and each extra call would start a duplicate load.
				activity.activityEnd = true;
				activity.loadShopDetail();
			}
		}
	}

}
