/*
 * Passes the stored position to fetchLevel, keeps the response in activity.actionCall and posts
 * message 101. An exception sends the timeout message instead.
 */
package com.ralsalia.lottery;

class HbHistoryPrizeLoader implements Runnable {
    final HbHistoryActivity activity;
    final int position;

    HbHistoryPrizeLoader(HbHistoryActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        try {
            activity.actionCall = activity.clientApi.fetchLevel(this.position);
            activity.sendMessageWhat(101);
        } catch (Exception e) {
            activity.sendTimeoutMessage();
            e.printStackTrace();
        }
    }
}
