/*
 * Runnable that looks up the event's qualification through activity.clientApi.fetchByCode and
 * stores it in activity.qualificationResult, posting 8 when a value came back, 16 when it was
 * null, or a timeout message if the call throws.
 */
package com.ralsalia.mobilepreferential;

class DetailInfoLoader implements Runnable {

    final MPDetailActivity activity;

    DetailInfoLoader(MPDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        try {
            activity.qualificationResult = activity.clientApi.fetchByCode(activity.eventId);
            if (activity.qualificationResult != null) {
                activity.sendMessageWhat(8);
            } else {
                activity.sendMessageWhat(16);
            }
        } catch (Exception e) {
            activity.sendTimeoutMessage();
            e.printStackTrace();
        }
    }
}
