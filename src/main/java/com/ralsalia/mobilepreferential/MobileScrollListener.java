package com.ralsalia.mobilepreferential;

import android.util.Log;
import android.widget.AbsListView;

import com.ralsalia.BaseActivity;
import com.ralsalia.tools.util.NetworkUtil;

class MobileScrollListener implements AbsListView.OnScrollListener {

    final MobilePreferentialActivity activity;

    MobileScrollListener(MobilePreferentialActivity activity) {
        this.activity = activity;
    }

    /**
     * Loads the next page once the last row is visible, for example 5 plus 5 equals 10. This is
     * skipped during a refresh (state 2), offline, or while mobileNoMore is set, which
     * is set here before the load starts.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (activity.mobileList.state != 2) {
            activity.mobileList.firstVisible = firstVisibleItem;
            if (NetworkUtil.isNetworkAvailable(BaseActivity.mainActivity) && firstVisibleItem + visibleItemCount == totalItemCount && !activity.mobileNoMore) {
                Log.i("magic", "loadingMore::>>>" + activity.mobileNoMore);
                activity.mobileNoMore = true;
                activity.showTextHideImage(activity.mobileProgress, activity.mobileMoreText);
                activity.loadMobileList(activity.lastMobileEvent);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int sta) {
    }
}
