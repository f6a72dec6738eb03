package com.ralsalia.mobilepreferential;

import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.view.RefreshListener;

class MobileRefreshListener implements RefreshListener {

    final MobilePreferentialActivity activity;

    MobileRefreshListener(MobilePreferentialActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Reacts only to a pull refresh (state 2). Paging goes back to 0 so loadMobileList's increment
     * fetches page 1 again with the same event filter.
     */
    @Override
    public void onRefresh() {
        if (activity.mobileList.state == 2) {
            Logger.log("logic", "mobile onRefresh....");
            resetMobilePaging();
            activity.loadMobileList(activity.lastMobileEvent);
        }
    }

    private void resetMobilePaging() {
        activity.mobilePage = 0;
        activity.mobileRecordCount = 0;
        activity.mobilePageCount = 0;
    }
}
