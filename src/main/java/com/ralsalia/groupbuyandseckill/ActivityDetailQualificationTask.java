/*
 * Asks fetchPair about flash-sale qualification with the offer's activityId and the current term
 * id ("0" when none). It stores the reply in qualification, then posts CHECK_QUALIFICATION;
 * failures post the timeout message.
 */
package com.ralsalia.groupbuyandseckill;

class ActivityDetailQualificationTask implements Runnable {
    final ActivityDetailActivity activity;

    ActivityDetailQualificationTask(ActivityDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            String tagId = activity.curTermId == null ? "0" : activity.curTermId;
            activity.qualification = activity.clientApi.fetchPair(activity.groupBuy.activityId, tagId);
            activity.sendResultMessage("CHECK_QUALIFICATION");
        } catch (Exception e) {
            activity.sendTimeoutMessage();
            e.printStackTrace();
        }
    }
}
