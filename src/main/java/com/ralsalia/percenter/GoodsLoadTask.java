/*
 * Loads the next page of purchased goods on a worker thread. It raises loadedAll, advances
 * currentPage and calls getMyGoods with initialPage and the new page. It then posts 1 for a reply,
 * 2 for null, or the time-out message on an exception.
 */
package com.ralsalia.percenter;

import com.ralsalia.tools.util.Logger;

class GoodsLoadTask implements Runnable {
    final MyGoodsActivity activity;

    GoodsLoadTask(MyGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger.log("test", "a...");
        // Raised before the request so that the scroll listener, which checks this flag, does not
        // start another page meanwhile.
        activity.loadedAll = true;
        try {
            activity.currentPage++;
            activity.response = activity.clientApi.getMyGoods(activity.initialPage, activity.currentPage);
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
