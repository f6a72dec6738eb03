/*
 * Fetches the draw result for lotteryId through fetchSlot into activity.drawInfo and posts message
 * 101. Its id and recordId are what LotteryPrizeLoader, LotteryRecordLoader and
 * LotteryResultLoader later read.
 */
package com.ralsalia.lottery;

/**
 * 抽奖结果请求
 */
class LotteryStatusLoader implements Runnable {
    final LotteryActivity activity;

    LotteryStatusLoader(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.drawInfo = activity.clientApi.fetchSlot(activity.lotteryId);
            activity.sendMessageWhat(101);
        } catch (Exception e) {
            activity.sendTimeoutMessage();
            e.printStackTrace();
        }
    }
}
