/*
 * Loads the records for lotteryId through fetchHeight into historyCall and posts message 1, or the
 * timeout message if the call throws. hasMore becomes true on both paths, after the message is
 * posted.
 */
package com.ralsalia.lottery;

/**
 * 记录处理
 */
class HbHistoryLoader implements Runnable {
    final HbHistoryActivity activity;

    HbHistoryLoader(HbHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.historyCall = activity.clientApi.fetchHeight(activity.lotteryId);
            activity.sendMessageWhat(1);

            activity.hasMore = true;
        } catch (Exception e) {
            activity.hasMore = true;
            activity.sendTimeoutMessage();
            e.printStackTrace();
        }
    }
}
