/*
 * On pull-to-refresh, while the list reports state 2, restarts at page 1 so applyPageResult
 * replaces the list instead of appending.
 */
package com.ralsalia.groupbuyandseckill;

import xx.xxview.xxlist.OnRefreshListener;

class GroupBuyRefreshListener implements OnRefreshListener {
    final GroupBuyActivity activity;

    GroupBuyRefreshListener(GroupBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (activity.listView.state == 2) {
            activity.resetPaging();
            activity.loadNextPage();
        }
    }
}
