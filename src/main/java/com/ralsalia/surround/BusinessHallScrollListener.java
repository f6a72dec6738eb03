package com.ralsalia.surround;

import android.util.Log;
import android.widget.AbsListView;

import com.ralsalia.BaseActivity;
import com.ralsalia.tools.util.NetworkUtil;

class BusinessHallScrollListener implements AbsListView.OnScrollListener {
	
	final SurroundBusinessHallActivity activity;
	
	BusinessHallScrollListener(SurroundBusinessHallActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// No paging while the list state is 2.
		if (activity.listView.state != 2) {
			activity.listView.firstVisible = firstVisibleItem;
			if (NetworkUtil.isConnected(BaseActivity.mainActivity)) {
				// A page loads when the last row is visible, the network is up and loadBlocked is
				// false. loadBlocked is set to true here before the load is started.
				if (firstVisibleItem + visibleItemCount == totalItemCount
						&& !activity.loadBlocked) {
					Log.i("magic", "loadingMore::>>>" + activity.loadBlocked);
					activity.loadBlocked = true;
					activity.showTextHideImage(
							activity.loadingIcon, activity.loadingText);
					activity.loadHalls();
				}
			}
		}
	}
}
