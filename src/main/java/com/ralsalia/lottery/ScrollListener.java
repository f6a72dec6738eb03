/*
 * Reacts to progress values and, once one exceeds 60, calls requestPrizeInfo one time. For
 * example, 61 triggers a request and 60 does not. pendingRefresh blocks repeats until
 * LotteryResultLoader clears it.
 */
package com.ralsalia.lottery;

import com.ralsalia.widget.ProgressCallback;

class ScrollListener implements ProgressCallback {
    final LotteryActivity activity;

    ScrollListener(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int value) {
        if (value > 60) {
            if (!activity.pendingRefresh) {
                activity.pendingRefresh = true;
                activity.requestPrizeInfo();
            }
        }
    }
}
