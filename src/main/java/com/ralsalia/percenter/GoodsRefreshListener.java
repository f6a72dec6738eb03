/*
 * Restarts MyGoodsActivity's list from the reset page on pull-to-refresh, but only while the list
 * view's state is 2. In any other state the call does nothing.
 */
package com.ralsalia.percenter;

import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.view.RefreshListener;

class GoodsRefreshListener implements RefreshListener {
    final MyGoodsActivity activity;

    GoodsRefreshListener(MyGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (activity.listView.state == 2) {
            Logger.log("logic", "onRefresh....");
            // Paging is reset before requestList so that the reload starts from the first page
            // again.
            activity.resetPaging();
            activity.requestList();
        }
    }
}
