/*
 * Looks up the given key with fetchByKeyword on a worker thread and stores the result in
 * captchaResult. It posts 2048 even when the result is null; an exception sends the time-out
 * message instead.
 */
package com.ralsalia.percenter;

import com.ralsalia.tools.util.Logger;

class PayWayOrderTask implements Runnable {
    final PayWayListActivity activity;
    /**
     * Fixed at construction, so each lookup needs its own task instance.
     */
    final String key;

    PayWayOrderTask(PayWayListActivity activity, String k) {
        this.activity = activity;
        this.key = k;
    }

    @Override
    public void run() {
        Logger.log("test", "c...");
        try {
            activity.captchaResult = activity.clientApi.fetchByKeyword(key);
            activity.sendMessageWhat(2048);
        } catch (Exception e) {
            activity.sendTimeoutMessage();
            e.printStackTrace();
        }
    }
}
