/*
 * Loads the draw result into activity.openResult through fetchSlot. Only when its rank score is
 * 200 does it go on to fetchIndex for claimStatus. It then calls fetchLevel for shareResult only
 * if that claim status succeeded and the result is active. Message 101 is posted once this chain
 * ends.
 */
package com.ralsalia.lottery;

import com.ralsalia.tools.model.Rank;

/**
 * 拉取抽奖结果信息
 */
class HbBundleLoader implements Runnable {
    final HbActivity activity;

    HbBundleLoader(HbActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.openResult = activity.clientApi.fetchSlot(activity.lotteryId);

            Rank rank = activity.openResult.rank;

            if (rank != null && rank.score == 200) {
                // An exception in the follow-up calls is caught here, so message 101 still goes
                // out with openResult set. claimStatus and shareResult are not reset and can keep
                // values from an earlier run.
                try {
                    activity.claimStatus = activity.clientApi.fetchIndex(activity.openResult.id);
                    if (activity.claimStatus != null && activity.claimStatus.success && activity.openResult.isActive) {
                        activity.shareResult = activity.clientApi.fetchLevel(activity.openResult.id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            activity.sendMessageWhat(101);
        } catch (Exception e) {
            activity.sendTimeoutMessage();
            e.printStackTrace();
        }
    }
}
