/*
 * Loads the newest keyword items on a worker thread into SearchActivity.results, then signals the
 * activity: message 1 when the list has items, 2 when it is null or empty, and the timeout message
 * on any exception.
 */
package com.ralsalia.search;

import com.ralsalia.tools.util.Logger;

class KeyLoadTask implements Runnable {

    final SearchActivity activity;

    KeyLoadTask(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public void run() {
        Logger.info("test","a...");
        try {
            activity.results = activity.clientApi.fetchNewest();
            if (activity.results != null && activity.results.size() > 0) {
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
