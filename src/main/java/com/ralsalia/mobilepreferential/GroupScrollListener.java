package com.ralsalia.mobilepreferential;

import android.util.Log;
import android.widget.AbsListView;

import com.ralsalia.BaseActivity;
import com.ralsalia.tools.util.NetworkUtil;

class GroupScrollListener implements android.widget.AbsListView.OnScrollListener {

    final MobilePreferentialActivity activity;

    GroupScrollListener(MobilePreferentialActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Loads the next page once the last row is visible. For example, first 5 plus visible 5 equals
     * total 10. This is skipped during a refresh (state 2), offline, or while groupNoMore is set,
     * which is set here before the load starts.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (activity.groupList.state != 2) {
            activity.groupList.firstVisible = firstVisibleItem;
            if (NetworkUtil.isNetworkAvailable(BaseActivity.mainActivity) && firstVisibleItem + visibleItemCount == totalItemCount && !activity.groupNoMore) {
                Log.i("magic", "loadingMore::>>>" + activity.groupNoMore);
                activity.groupNoMore = true;
                activity.showTextHideImage(activity.groupProgress, activity.groupMoreText);
                activity.loadGroupList(activity.groupSeckillType);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int sta) {
    }
}
