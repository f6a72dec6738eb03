/*
 * Fetches tag-price data for the activity, copies its tagPrice into the activity, logs it and
 * posts GET_ACTIVITY_TAG_PRICE.
 */
package com.ralsalia.groupbuyandseckill;

import com.ralsalia.tools.util.Logger;

class TagPriceRunnable implements Runnable {
    final GroupBuyDetailActivity activity;

    TagPriceRunnable(GroupBuyDetailActivity groupbuydetailactivity) {
        activity = groupbuydetailactivity;
    }

    @Override
    public void run() {
        try {
            activity.tagPriceData = activity.clientApi.fetchByOwner(activity.activityId);
            // A null reply throws here, so the timeout message is posted instead of the result.
            activity.tagPrice = activity.tagPriceData.tagPrice;
            Logger.log("[TCT]", (new StringBuilder()).append("tagPrice === ").append(activity.tagPrice).toString());
            activity.sendResultMessage("GET_ACTIVITY_TAG_PRICE");
        } catch (Exception e) {
            activity.sendTimeoutMessage();
            e.printStackTrace();
        }
    }
}
