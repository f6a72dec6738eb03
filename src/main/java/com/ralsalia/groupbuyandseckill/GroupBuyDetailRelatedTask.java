/*
 * Runs loadRelatedActivities on the detail activity with the two ids given at construction, then
 * posts GET_RELATED_ACTIVITY. Any exception, from the load or the post, sends the timeout message.
 */
package com.ralsalia.groupbuyandseckill;

class GroupBuyDetailRelatedTask implements Runnable {
    final int secondId;
    final int firstId;
    final GroupBuyDetailActivity activity;

    GroupBuyDetailRelatedTask(GroupBuyDetailActivity activity, int firstId, int secondId) {
        this.activity = activity;
        this.firstId = firstId;
        this.secondId = secondId;
    }

    @Override
    public void run() {
        try {
            activity.loadRelatedActivities(firstId, secondId);
            activity.sendResultMessage("GET_RELATED_ACTIVITY");
        } catch (Exception e) {
            activity.sendTimeoutMessage();
            e.printStackTrace();
        }
    }
}
