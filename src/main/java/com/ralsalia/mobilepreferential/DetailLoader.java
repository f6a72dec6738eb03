/*
 * Runnable that fetches the event by activity.eventId into activity.event and posts message 1, or
 * a timeout message if the call throws.
 */
package com.ralsalia.mobilepreferential;

import com.ralsalia.tools.util.Logger;

class DetailLoader implements Runnable {

    final MPDetailActivity activity;

    DetailLoader(MPDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        Logger.log("test", "a...");
        try {
            // Message 1 is posted even when fetchByName returns null.
            activity.event = activity.clientApi.fetchByName(activity.eventId);
            activity.sendMessageWhat(1);
        } catch (Exception e) {
            activity.sendTimeoutMessage();
            e.printStackTrace();
        }
    }
}
