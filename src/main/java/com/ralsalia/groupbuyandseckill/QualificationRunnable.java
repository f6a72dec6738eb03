/*
 * Requests the pair result for the activity and the current term, sending "0" when curTermId is
 * null, stores it in reward and posts CHECK_QUALIFICATION; any exception posts a timeout message
 * instead.
 */
package com.ralsalia.groupbuyandseckill;

class QualificationRunnable implements Runnable {

    final GroupBuyDetailActivity activity;

    QualificationRunnable(GroupBuyDetailActivity groupbuydetailactivity) {
        activity = groupbuydetailactivity;
    }

    @Override
    public void run() {
        try {
            String productId = activity.curTermId == null ? "0" : activity.curTermId;
            activity.reward = activity.clientApi.fetchPair(activity.activityId, productId);
            activity.sendResultMessage("CHECK_QUALIFICATION");
            return;
        } catch (Exception e) {
            activity.sendTimeoutMessage();
            e.printStackTrace();
        }
    }
}
