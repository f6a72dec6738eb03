/*
 * Restarts the detail search from page one when the pull-down list reports a refresh in state 2:
 * the paging counters are reset, then a fetch runs.
 */
package com.ralsalia.search;

import com.ralsalia.tools.util.Logger;

class DetailRefreshListener implements com.ralsalia.tools.view.RefreshListener {

    final SearchDetailActivity activity;

    DetailRefreshListener(SearchDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (activity.listView.state == 2) {
            Logger.info("logic", "onRefresh....");
            activity.resetPaging();
            activity.fetchPage();
        }
    }
}
