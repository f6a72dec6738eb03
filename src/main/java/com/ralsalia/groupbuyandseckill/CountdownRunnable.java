/*
 * Counts activity.remainingSeconds down once per second while countingDown is set, storing the
 * formatted time and posting TIME_FORMAT on each tick; at zero it posts REFRESH_DATA.
 */
package com.ralsalia.groupbuyandseckill;

import com.ralsalia.tools.util.AppUtils;

class CountdownRunnable implements Runnable {

    final GroupBuyDetailActivity activity;

    CountdownRunnable(GroupBuyDetailActivity groupbuydetailactivity) {
        activity = groupbuydetailactivity;
    }

    @Override
    public void run() {
        do {
            if (!activity.countingDown)
                break;
            // Formatting comes before the sleep, so a start of 3 shows 3, then 2, then 1 before
            // the refresh.
            if (activity.remainingSeconds > 0) {
                activity.remainingText = AppUtils.formatDuration(activity.remainingSeconds);
                activity.sendMessageWhat(GroupBuyDetailActivity.MSG.TIME_FORMAT);
                try {
                    Thread.sleep(1000L);
                    // An interrupted sleep skips this decrement, so the same second is shown
                    // again.
                    activity.remainingSeconds = -1L + activity.remainingSeconds;
                } catch (InterruptedException interruptedexception) {
                    interruptedexception.printStackTrace();
                }
            } else {
                // Clearing the flag ends the loop on the next pass, so REFRESH_DATA is sent only once.
                activity.countingDown = false;
                activity.sendMessageWhat(GroupBuyDetailActivity.MSG.REFRESH_DATA);
            }
        } while (true);
    }
}
