/*
 * Loads lottery info for lotteryId through fetchFlag into activity.lotteryInfo and posts message
 * 100, or the timeout message if the call throws.
 */
package com.ralsalia.lottery;

class HbPrimaryLoader implements Runnable {
    final HbActivity activity;

    HbPrimaryLoader(HbActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.lotteryInfo = activity.clientApi.fetchFlag(this.activity.lotteryId);
            this.activity.sendMessageWhat(100);


        } catch (Exception e) {
            activity.sendTimeoutMessage();
            e.printStackTrace();
        }
    }
}
