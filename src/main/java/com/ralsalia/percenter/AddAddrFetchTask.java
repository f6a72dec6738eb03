/*
 * Runs the address lookup on a worker thread and stores the reply in the activity's response
 * field. It then signals code 2048 whether or not the reply is null, and sends the time-out
 * message instead if the call throws.
 */
package com.ralsalia.percenter;

import com.ralsalia.tools.util.Logger;

class AddAddrFetchTask implements Runnable {
    final AddAddrActivity activity;

    AddAddrFetchTask(AddAddrActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger.log("test", "b...");
        try {
            activity.response = activity.clientApi.fetchByAddress(activity.addressData);
            activity.sendMessageWhat(2048);
        } catch (Exception e) {
            activity.sendTimeoutMessage();
            e.printStackTrace();
        }
    }
}
