/*
 * Loads the next page of group-buy orders on a worker thread. It raises loadedAll, advances
 * currentPage and calls fetchPage(0, page). It then posts 1 for a reply, 2 for null, or the
 * time-out message on an exception.
 */
package com.ralsalia.percenter;

import com.ralsalia.tools.util.Logger;

class GroupBuyLoadTask implements Runnable {
    final MyGroupBuyActivity activity;

    GroupBuyLoadTask(MyGroupBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger.log("test", "a...");
        // Raised before the request so that the scroll listener's loadedAll check blocks further
        // paging while this load runs.
        activity.loadedAll = true;
        try {
            activity.currentPage++;
            activity.response = activity.clientApi.fetchPage(0, activity.currentPage);
            if (activity.response != null) {
                activity.sendMessageWhat(1);
            } else {
                activity.sendMessageWhat(2);
            }
        } catch (Exception e) {
            activity.sendTimeoutMessage();
            e.printStackTrace();
        }
    }
}
