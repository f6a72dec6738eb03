/*
 * Starts loading the next page when the broadband list is scrolled to its last item. This happens
 * only while the refresh list is not in state 2 and the network is connected.
 */
package com.ralsalia.more;

import android.widget.AbsListView;

import com.ralsalia.BaseActivity;
import com.ralsalia.tools.util.NetworkUtil;

class KuanDaiScrollListener implements AbsListView.OnScrollListener{
	final KuanDaiTransactActivity activity;
	KuanDaiScrollListener(KuanDaiTransactActivity kuanDaiTransactActivity) {
		this.activity = kuanDaiTransactActivity;
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (activity.refreshList.state != 2) {
			this.activity.refreshList.firstVisible = firstVisibleItem;
			if (NetworkUtil.isConnected(BaseActivity.mainActivity)) {
				// The test is true when the last visible row is the last row; for example, first
				// 10 plus 5 visible equals a total of 15.
				if ((firstVisibleItem + visibleItemCount == totalItemCount)) {
					// loadLocked stops repeated scroll callbacks from starting another load. It is
					// set before the footer text is shown and the load begins.
					if (activity.loadLocked) {
						return;
					}
					activity.loadLocked = true;
					activity.showTextHideImage(activity.progressImage, this.activity.loadMoreText);
					activity.startLoading();
				}
			}
		}
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}
}
