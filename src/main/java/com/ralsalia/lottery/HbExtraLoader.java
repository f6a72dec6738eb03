/*
 * Sends activity.openResult.recordId to fetchWidth, stores the answer in shareResult and posts
 * message 104. openResult must be set before this runs; any exception, including a null
 * openResult, sends the timeout message.
 */
package com.ralsalia.lottery;

/**
 * 领取奖品
 */
class HbExtraLoader implements Runnable {
    final HbActivity activity;

    HbExtraLoader(HbActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.shareResult = activity.clientApi.fetchWidth(activity.openResult.recordId);
            activity.sendMessageWhat(104);
        } catch (Exception e) {
            activity.sendTimeoutMessage();
            e.printStackTrace();
        }
    }
}
