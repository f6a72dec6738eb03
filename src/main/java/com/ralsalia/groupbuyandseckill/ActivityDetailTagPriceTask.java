/*
 * Fetches the full offer by activityId, keeps it in activityDetail and copies its tagPrice into
 * the activity before posting GET_ACTIVITY_TAG_PRICE. startOrder can then pass the price on;
 * failures post the timeout message.
 */
package com.ralsalia.groupbuyandseckill;

class ActivityDetailTagPriceTask implements Runnable {
    final ActivityDetailActivity activity;

    ActivityDetailTagPriceTask(ActivityDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.activityDetail = activity.clientApi.fetchByOwner(activity.groupBuy.activityId);
            activity.tagPrice = activity.activityDetail.tagPrice;
            activity.sendResultMessage("GET_ACTIVITY_TAG_PRICE");
        } catch (Exception e) {
            activity.sendTimeoutMessage();
            e.printStackTrace();
        }
    }
}
