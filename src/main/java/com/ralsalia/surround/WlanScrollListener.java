/*
 * Outside refresh state 2, stores the first visible row on refreshView and may start loading the
 * next WLAN page.
 */
package com.ralsalia.surround;

import android.util.Log;
import android.widget.AbsListView;

import com.ralsalia.BaseActivity;
import com.ralsalia.tools.util.NetworkUtil;

class WlanScrollListener implements AbsListView.OnScrollListener {

	final SurroundWLANActivity activity;
	
	WlanScrollListener( SurroundWLANActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (activity.refreshView.state != 2) {
			activity.refreshView.firstVisible = firstVisibleItem;
			if (NetworkUtil.isConnected(BaseActivity.mainActivity)) {
				// For example, rows 10 to 14 visible out of 15 give 10 + 5 == 15, so the last row
				// is on screen. isLoading is set before the load is queued, so further scroll
				// callbacks start no second load until refreshWlanList clears it.
				if (firstVisibleItem + visibleItemCount == totalItemCount
						&& !activity.isLoading) {
					Log.i("magic", "loadingMore::>>>" + activity.isLoading);
					activity.isLoading = true;
					activity.showTextHideImage(
							activity.loadMoreProgress, activity.loadMoreText);
					activity.loadWlanList();
				}
			}
		}
	}

}
