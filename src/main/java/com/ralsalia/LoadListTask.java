/*
 * Worker that refills the activity's items list with clientApi's pending entries and posts message
 * 1; on failure it sends the timeout message instead. The list is cleared before the fetch, so a
 * failure leaves it empty.
 */
package com.ralsalia;

class LoadListTask implements Runnable {

    final MoreSectionActivity activity;

    LoadListTask(MoreSectionActivity moreSectionActivity) {
        activity = moreSectionActivity;
    }

    @Override
    public void run() {
        try {
            activity.items.clear();
            activity.items.addAll(activity.clientApi.fetchPendingFor(BaseActivity.mainActivity));
            activity.sendMessageWhat(1);
        } catch (Exception e) {
            activity.sendTimeoutMessage();
            e.printStackTrace();
        }
    }
}
