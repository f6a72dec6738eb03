package com.ralsalia.more;

import android.util.Log;
import android.widget.AbsListView;

import com.ralsalia.BaseActivity;
import com.ralsalia.tools.util.NetworkUtil;

/**
 * Starts loading the next page when the list is scrolled to its last item.
 */
class PublicMsgScrollListener implements AbsListView.OnScrollListener {
	final PublicMsgActivity activity;

	PublicMsgScrollListener(PublicMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// State 2 is a pull-down refresh. While it runs, scrolling neither records position nor
		// triggers paging.
		int i = activity.listView.state;
		if (i == 2)
			return;
		activity.listView.firstVisible = firstVisibleItem;
		// load the next page once the last item is visible
		if ((NetworkUtil.isConnected(BaseActivity.mainActivity))
				&& (firstVisibleItem + visibleItemCount == totalItemCount)
				&& (!activity.loadBlocked)) {
			// The load task sets loadBlocked, so a second request is not started while it is true.
			Log.i("magic", "loadingMore::>>>" + activity.loadBlocked);
			activity.showTextHideImage(activity.progressIcon,
					activity.moreText);
			activity.loadData();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

}
