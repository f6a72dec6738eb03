/*
 * Fetches the prize status for drawInfo.id into prizeStatus and posts message 102, or the timeout
 * message on failure.
 */
package com.ralsalia.lottery;

class LotteryResultLoader implements Runnable {
    final LotteryActivity activity;

    LotteryResultLoader(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            try {
                activity.prizeStatus = activity.clientApi.fetchIndex(activity.drawInfo.id);
                activity.sendMessageWhat(102);
            } catch (Exception e) {
                activity.sendTimeoutMessage();
                e.printStackTrace();
            }
        } finally {
            activity.pendingRefresh = false;
            activity.drawing = false;
        }
    }
}
