/*
 * Drives load-more for MyGroupBuyActivity. While the list view's state is not 2, each scroll
 * records the first visible row. Reaching the bottom with a network available and loadedAll false
 * shows the progress footer and requests the next page.
 */
package com.ralsalia.percenter;

import android.util.Log;
import android.widget.AbsListView;

import com.ralsalia.BaseActivity;
import com.ralsalia.tools.util.NetworkUtil;

class GroupBuyScrollListener implements AbsListView.OnScrollListener {
    final MyGroupBuyActivity activity;

    GroupBuyScrollListener(MyGroupBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // While the state is 2, the value the refresh listener waits for, scrolling neither
        // records the position nor pages.
        if (activity.listView.state != 2) {
            activity.listView.firstVisible = firstVisibleItem;
            // The bottom is reached when first plus visible equals the total, for example 12 plus
            // 8 equals 20. Both the network check and the loadedAll check must pass as well.
            if (NetworkUtil.isAvailable(BaseActivity.mainActivity) && firstVisibleItem + visibleItemCount == totalItemCount && !activity.loadedAll) {
                Log.i("magic", "loadingMore::>>>" + activity.loadedAll);
                activity.showTextHideImage(activity.progressView, activity.moreView);
                // Raised before requestList so that later scroll events do not queue a second page
                // request.
                activity.loadedAll = true;
                activity.requestList();
            }
        }

    }
}
