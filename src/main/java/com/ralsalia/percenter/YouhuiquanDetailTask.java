/*
 * Fetches the details for the given key with fetchByTitle on a worker thread into detailResult. It
 * posts 128 for a result, 256 for null, or the time-out message if the call throws.
 */
package com.ralsalia.percenter;

class YouhuiquanDetailTask implements Runnable {
    final MyYouhuiquanActivity activity;
    /**
     * Fixed at construction, so each details lookup needs its own task.
     */
    final String key;

    YouhuiquanDetailTask(MyYouhuiquanActivity activity, String k) {
        this.activity = activity;
        this.key = k;
    }

    @Override
    public void run() {
        try {
            activity.detailResult = activity.clientApi.fetchByTitle(key);
            if (activity.detailResult != null) {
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
