/*
 * Runnable that asks activity.clientApi.fetchLink for the link of the selected item in the current
 * event, stores the answer in activity.registerResult, and reports to the activity with message
 * 128 when a value came back or 256 when it was null.
 */
package com.ralsalia.mobilepreferential;

class DetailExtraLoader implements Runnable {

    final MPDetailActivity activity;

    DetailExtraLoader(MPDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        // Any exception, including the one thrown when selectedItem has not been set, is reported
        // through sendTimeoutMessage and not as 256.
        try {
            activity.registerResult = activity.clientApi.fetchLink(activity.eventId, activity.selectedItem.itemId);
            if (activity.registerResult != null) {
                activity.sendMessageWhat(128);
            } else {
                activity.sendMessageWhat(256);
            }
        } catch (Exception e) {
            activity.sendTimeoutMessage();
            e.printStackTrace();
        }
        
    }
}
