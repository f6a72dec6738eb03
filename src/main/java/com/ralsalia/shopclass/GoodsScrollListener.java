/*
 * Requests more goods through loadNoticeList when the goods list shows its last row, the network
 * is available and goodsLoadingMore is clear.
 */
package com.ralsalia.shopclass;

import android.widget.AbsListView;

import com.ralsalia.BaseActivity;
import com.ralsalia.tools.util.NetworkUtil;

class GoodsScrollListener implements AbsListView.OnScrollListener {
	
final ShopDetailActivity activity;
	
	GoodsScrollListener(ShopDetailActivity ob) {
    	this.activity = ob;
    }

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		if (activity.goodsListView.state != 2) {// 刷新的时候不需要记录位置
			activity.goodsListView.firstVisible = firstVisibleItem;
			// Bottom reached means first plus visible equals total, for example 12 + 4 == 16.
			if (NetworkUtil.isNetworkAvailable(BaseActivity.mainActivity)
					&& (firstVisibleItem + visibleItemCount == totalItemCount)
					&& !activity.goodsLoadingMore) {
				activity.showTextHideImage(activity.goodsProgressView, activity.goodsMoreView);
				// Set before loading so that repeated onScroll calls at the bottom do not queue
				// more loads.
				activity.goodsLoadingMore = true;
				activity.loadNoticeList();
			}
		}
	}

}
