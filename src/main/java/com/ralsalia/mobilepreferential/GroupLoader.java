/*
 * Runnable that loads one page of the group list. It raises groupNoMore so scrolling starts no
 * second load, fetches the page for the given type at activity.groupPage, and lets
 * handleGroupResult update the paging counters and queue the items before it posts "GROUP".
 */
package com.ralsalia.mobilepreferential;

import com.ralsalia.BaseActivity;
import com.ralsalia.tools.util.Logger;

class GroupLoader implements Runnable {

    final MobilePreferentialActivity activity;
    final String type;

    GroupLoader(MobilePreferentialActivity activity, String type) {
        this.activity = activity;
        this.type = type;
    }
    
    @Override
    public void run() {
        // Only updateGroupList clears this flag again, and only when the list holds items, so a
        // failed load leaves scroll-triggered loading blocked.
        activity.groupNoMore = true;
        Logger.log("test", "c...");
        try {
            activity.groupResult = activity.clientApi.fetchSummary(BaseActivity.mainActivity, type, activity.groupPage);
            activity.handleGroupResult();
            activity.sendResultMessage("GROUP");
            // Set only after a successful fetch, so onClick and onResume keep retrying the first
            // load until one succeeds.
            activity.groupLoaded = true;
        } catch (Exception e) {
            activity.sendMessageWithText("GROUP");
            e.printStackTrace();
        }
    }
}
