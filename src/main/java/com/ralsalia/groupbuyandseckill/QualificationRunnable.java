package com.ralsalia.groupbuyandseckill;

class QualificationRunnable implements Runnable {

    final GroupBuyDetailActivity activity;

    QualificationRunnable(GroupBuyDetailActivity groupbuydetailactivity) {
        activity = groupbuydetailactivity;
    }

    @Override
    public void run() {
        try {
            // A null productId is sent as "0", so the qualification call never gets null.
            String productId = activity.productId == null ? "0" : activity.productId;
            activity.qualificationResult = activity.api.checkQualification(activity.activityId, productId);
            activity.notifyTaskDone("CHECK_QUALIFICATION");
            return;
        } catch (Exception e) {
            activity.notifyTaskFailed();
            e.printStackTrace();
        }
    }
}
