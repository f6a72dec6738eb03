/*
 * Loads lottery state for lotteryId through fetchFlag into activity.statusInfo and posts message
 * 100; an exception sends the timeout message instead.
 */
package com.ralsalia.lottery;

/**
 * 抽奖加载
 */
class LotteryLoader implements Runnable {
    final LotteryActivity activity;

    LotteryLoader(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.statusInfo = activity.clientApi.fetchFlag(activity.lotteryId);
            activity.sendMessageWhat(100);
        } catch (Exception e) {
            activity.sendTimeoutMessage();
            e.printStackTrace();
        }
    }
}
