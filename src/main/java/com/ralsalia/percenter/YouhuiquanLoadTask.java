/*
 * Loads the next page of coupons on a worker thread. It raises loadedAll, advances currentPage and
 * calls fetchItem with the new page. It then posts 1 for a reply, 2 for null, or the time-out
 * message on an exception.
 */
package com.ralsalia.percenter;

import com.ralsalia.tools.util.Logger;

class YouhuiquanLoadTask implements Runnable {
    final MyYouhuiquanActivity activity;

    YouhuiquanLoadTask(MyYouhuiquanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Raised before logging and outside the try, so the scroll listener's loadedAll check
        // blocks paging even if the fetch fails.
        activity.loadedAll = true;
        Logger.log("test", "a...");
        try {
            activity.currentPage++;
            activity.response = activity.clientApi.fetchItem(activity.currentPage);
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
