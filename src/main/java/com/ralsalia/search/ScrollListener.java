/*
 * Starts loading the next detail page when the list is scrolled to its last row. This needs an
 * available network, a list outside pull-down state 2 and a clear loading flag; loading is set
 * before fetching so later scroll events start no second request.
 */
package com.ralsalia.search;

import android.util.Log;
import android.widget.AbsListView;

import com.ralsalia.BaseActivity;
import com.ralsalia.tools.util.NetworkUtil;

class ScrollListener implements AbsListView.OnScrollListener {

    final SearchDetailActivity activity;

    ScrollListener(SearchDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // no paging while the list is in pull-down state 2
        if (activity.listView.state != 2) {
            activity.listView.firstVisible = firstVisibleItem;
            // The last row is visible when first plus count reaches the total, e.g. rows 10 to 19
            // of 20 give 10 + 10 == 20.
            if (NetworkUtil.isNetworkAvailable(BaseActivity.mainActivity)
                    && firstVisibleItem + visibleItemCount == totalItemCount) {
                if (!activity.loading) {
                    Log.i("magic", "loadingMore::>>>" + activity.loading);
                    activity.showTextHideImage(activity.progressView, activity.moreView);
                    activity.loading = true;
                    activity.fetchPage();
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
