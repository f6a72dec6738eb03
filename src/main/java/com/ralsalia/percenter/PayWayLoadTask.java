/*
 * Loads the payment-way list for the current order on a worker thread by passing the order's stock
 * and name to fetchTitle. It posts 1 when a reply arrives, 2 when it is null, or the time-out
 * message if the call throws.
 */
package com.ralsalia.percenter;

import com.ralsalia.tools.util.Logger;

class PayWayLoadTask implements Runnable {
    final PayWayListActivity activity;

    PayWayLoadTask(PayWayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger.log("test", "a...");
        try {
            // Reads activity.order, so the order must be set before this task runs; a null order
            // throws inside the try and sends the time-out message.
            activity.response = activity.clientApi.fetchTitle(activity.order.stock, activity.order.name);
            if (activity.response != null) {
                activity.sendMessageWhat(1);
            } else {
                activity.sendMessageWhat(2);
            }
        } catch (Exception e) {
            activity.sendTimeoutMessage();
            e.printStackTrace();
        }
    }
}
