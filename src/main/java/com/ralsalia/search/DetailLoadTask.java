/*
 * Fetches one page of detail search results on a worker thread and writes it into
 * SearchDetailActivity's shared fields. It raises pageIndex, requests that page, then takes the
 * server's page, total and page counts. List changes and message 1 run on the UI thread; any
 * exception sends the timeout message instead.
 */
package com.ralsalia.search;

import com.ralsalia.tools.model.OrderStatusItem;
import com.ralsalia.tools.util.Logger;

class DetailLoadTask implements Runnable {

    final SearchDetailActivity activity;

    DetailLoadTask(SearchDetailActivity searchDetailActivity) {
        activity = searchDetailActivity;
    }

    @Override
    public void run() {
        Logger.info("test","a...");
        // Set before the request so ScrollListener starts no second fetch while this one runs; the
        // activity's handler clears it again.
        activity.loading = true;
        try {
            activity.pageIndex++;
            activity.response = activity.clientApi.fetchDevice(activity.fieldType, activity.keyword, activity.pageIndex);
            if (activity.response != null) {
                // The server's strings overwrite the local counters; a non-numeric value throws
                // NumberFormatException and takes the timeout path.
                activity.pageIndex = Integer.parseInt(activity.response.currentPage);
                activity.totalCount = Integer.parseInt(activity.response.totalCount);
                activity.pageCount = Integer.parseInt(activity.response.pageCount);
            }
            // The adapter's list is only changed on the UI thread.
            final OrderStatusItem response = activity.response;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (response != null && response.items != null
                            && response.items.size() > 0) {
                        // a pull-down refresh replaces the old results
                        if (activity.listView.state == 2) {
                            activity.results.clear();
                        }
                        activity.results.addAll(response.items);
                    }
                    activity.sendMessageWhat(1);
                }
            });
        } catch (Exception e) {
            activity.sendTimeoutMessage();
            e.printStackTrace();
        }
    }
}
