/*
 * Loads the next page when the list's end is reached, unless a pull-to-refresh (state 2) is
 * running or the network is down. In those cases endLoading only stops the footer.
 */
package com.ralsalia.groupbuyandseckill;

import com.ralsalia.util.AppUtils;

import xx.xxview.xxlist.OnLoadMoreListener;

class GroupBuyLoadMoreListener implements OnLoadMoreListener {
    final GroupBuyActivity activity;

    GroupBuyLoadMoreListener(GroupBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        if ((activity.listView.state != 2) && (AppUtils.isNetworkConnected(activity))) {
            activity.loadNextPage();
            return;
        }
        activity.listView.endLoading();
    }
}
