/*
 * Runs through TaskExecutor: stores fetchStats in the detail activity's userInfo and posts
 * CHECK_LOGIN; any exception posts the timeout message instead.
 */
package com.ralsalia.groupbuyandseckill;

class GroupBuyDetailLoginTask implements Runnable {
    final GroupBuyDetailActivity activity;

    GroupBuyDetailLoginTask(GroupBuyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.userInfo = activity.clientApi.fetchStats();
            activity.sendResultMessage("CHECK_LOGIN");
        } catch (Exception e) {
            activity.sendTimeoutMessage();
            e.printStackTrace();
        }
    }
}
