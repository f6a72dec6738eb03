/*
 * Fetches the user information on a worker thread into the activity's userInfo. It posts 1 when a
 * value comes back, 2 when it is null, or the time-out message if the call throws;
 * PerCenterActivity.handleMessage then reads userInfo.
 */
package com.ralsalia.percenter;

import com.ralsalia.tools.util.Logger;

class PerCenterLoadTask implements Runnable {
    final PerCenterActivity activity;

    PerCenterLoadTask(PerCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger.log("test", "a...");
        try {
            // The field is set before the message is sent, so handleMessage sees the new value
            // when case 1 arrives.
            activity.userInfo = activity.clientApi.fetchStats();
            if (activity.userInfo != null) {
                activity.sendMessageWhat(1);
            } else {
                activity.sendMessageWhat(2);
            }
        } catch (Exception e) {
            activity.sendTimeoutMessage();
            e.printStackTrace();
        }
    }
}
