/*
 * Drives load-more for MyGoodsActivity. Each scroll records the first visible row. Reaching the
 * bottom with a network available and loadedAll false shows the progress footer and requests the
 * next page.
 */
package com.ralsalia.percenter;

import android.util.Log;
import android.widget.AbsListView;

import com.ralsalia.BaseActivity;
import com.ralsalia.tools.util.NetworkUtil;

class GoodsScrollListener implements AbsListView.OnScrollListener {
    final MyGoodsActivity activity;

    GoodsScrollListener(MyGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Recorded on every scroll, whatever the list view's state.
        activity.listView.firstVisible = firstVisibleItem;
        // The bottom is reached when the shown rows end at the last item, for example 15 first
        // plus 5 visible equals a total of 20.
        if (NetworkUtil.isAvailable(BaseActivity.mainActivity) && firstVisibleItem + visibleItemCount == totalItemCount && !activity.loadedAll) {
            Log.i("magic", "loadingMore::>>>" + activity.loadedAll);
            activity.showTextHideImage(activity.progressView, activity.moreView);
            // Raised here as well as in the load task, so that scroll events fired before the task
            // runs do not start a second request.
            activity.loadedAll = true;
            activity.requestList();
        }

    }
}
