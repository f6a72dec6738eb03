/*
 * Pull-to-refresh callback for the group list. When the list is in its refreshing state, it zeroes
 * the paging counters and reloads with the current group type.
 */
package com.ralsalia.mobilepreferential;

import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.view.RefreshListener;

class GroupRefreshListener implements RefreshListener {

    final MobilePreferentialActivity activity;

    GroupRefreshListener(MobilePreferentialActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onRefresh() {
        // State 2 is also what showPage checks, so the reloaded first page replaces the shown
        // items instead of being appended.
        if (activity.groupList.state == 2) {
            Logger.log("logic", "group onRefresh....");
            resetGroupPaging();
            activity.loadGroupList(activity.groupSeckillType);
        }
    }

    /**
     * Page 0 matters because loadGroupList increments groupPage before fetching, so the request
     * asks for page 1.
     */
    private void resetGroupPaging() {
        activity.groupPage = 0;
        activity.groupRecordCount = 0;
        activity.groupPageCount = 0;
    }
}
