/*
 * Submits the payment on a worker thread. It combines the order's stock and name with the id and
 * type of the adapter's selected entry, stores the reply in payResult and posts 1024; an exception
 * sends the time-out message.
 */
package com.ralsalia.percenter;

import com.ralsalia.tools.util.Logger;

class PayWaySubmitTask implements Runnable {
    final PayWayListActivity activity;

    PayWaySubmitTask(PayWayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger.log("test", "d...");
        try {
            // An entry must be selected before this runs; a null selection throws inside the try
            // and ends in the time-out message.
            activity.payResult = activity.clientApi.fetchTicket(activity.order.stock, activity.order.name, activity.adapter.selected.id, activity.adapter.selected.type);
            activity.sendMessageWhat(1024);
        } catch (Exception e) {
            activity.sendTimeoutMessage();
            e.printStackTrace();
        }
    }
}
