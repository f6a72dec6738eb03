package com.ralsalia.surround;

import android.util.Log;
import android.widget.AbsListView;

import com.ralsalia.BaseActivity;
import com.ralsalia.tools.util.NetworkUtil;

class ShopScrollListener implements AbsListView.OnScrollListener {

	final SurroundShopActivity activity;
	
	ShopScrollListener(SurroundShopActivity activity){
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
				// A load starts when the last row is visible, the network is up and reachedEnd is
				// false. reachedEnd is set to true here before the load is started.
				if (firstVisibleItem + visibleItemCount == totalItemCount
						&& !activity.reachedEnd) {
					Log.i("magic", "loadingMore::>>>" + activity.reachedEnd);
					activity.reachedEnd = true;
					activity.showTextHideImage(activity.loadingIcon,
							activity.loadingText);
					activity.loadShops();
				}
			}
		}
	}

}
