/*
 * Runs through TaskExecutor: stores fetchStats in the activity's loginState and posts CHECK_LOGIN;
 * any exception posts the timeout message instead.
 */
package com.ralsalia.groupbuyandseckill;

class ActivityDetailLoginTask implements Runnable {
    final ActivityDetailActivity activity;

    ActivityDetailLoginTask(ActivityDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.loginState = activity.clientApi.fetchStats();
            activity.sendResultMessage("CHECK_LOGIN");
        } catch (Exception e) {
            activity.sendTimeoutMessage();
            e.printStackTrace();
        }
    }
}
