/*
 * Calls fetchLevel with drawInfo.id, stores the response in activity.drawCall and posts message
 * 103. drawInfo must already be set, since a null drawInfo throws and sends the timeout message.
 */
package com.ralsalia.lottery;

/**
 * 抽奖奖品info
 */
class LotteryPrizeLoader implements Runnable {
    final LotteryActivity activity;

    LotteryPrizeLoader(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.drawCall = activity.clientApi.fetchLevel(activity.drawInfo.id);
            activity.sendMessageWhat(103);
        } catch (Exception e) {
            activity.sendTimeoutMessage();
            e.printStackTrace();
        }
    }
}
