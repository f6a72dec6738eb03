/*
 * Runnable that appends the event's option list to activity.optionList and posts 101; it reads
 * activity.event, so DetailLoader must have filled that field first.
 */
package com.ralsalia.mobilepreferential;

import com.ralsalia.tools.util.Logger;

class DetailListLoader implements Runnable {

    final MPDetailActivity activity;

    DetailListLoader(MPDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        Logger.log("test", "b...");
        try {
            // addAll appends to the existing list, so running this twice adds the options twice; a
            // null activity.event ends up on the timeout path.
            activity.optionList.addAll(activity.clientApi.fetchByUrl(activity.event.eventId));
            activity.sendMessageWhat(101);
        } catch (Exception e) {
            activity.sendTimeoutMessage();
            e.printStackTrace();
        }
    }
}
