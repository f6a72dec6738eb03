/*
 * Does one list load for GroupBuyActivity: optionally refreshes the filter lists and picks the
 * starting hot tag, then fetches the page for the current choices. It merges the page, optionally
 * refreshes the category list, and posts CONTENT.
 */
package com.ralsalia.groupbuyandseckill;

import com.ralsalia.BaseActivity;
import com.ralsalia.adapter.FilterItem;
import com.ralsalia.tools.util.Logger;

class GroupBuyLoadTask implements Runnable {
    final GroupBuyActivity activity;
    final boolean reloadFilters;
    final boolean reloadSortOptions;

    GroupBuyLoadTask(GroupBuyActivity activity, boolean reloadFilters, boolean reloadSortOptions) {
        this.activity = activity;
        this.reloadFilters = reloadFilters;
        this.reloadSortOptions = reloadSortOptions;
    }

    @Override
    public void run() {
        Logger.debug("magic", "b...");
        try {
            if(this.reloadFilters) {
                activity.loadFilterOptions();
                boolean hasHotTagId = false;
                // The intent's hotTagId is used only if the fresh tag list has that id, ignoring
                // case. With tags 0, 3 and 7, id "7" is kept and id "9" falls back to "0".
                for (Object entry : activity.hotTagList) {
                    FilterItem tag = (FilterItem) entry;
                    if (activity.hotTagId.equalsIgnoreCase(tag.getId())) {
                        hasHotTagId = true;
                    }
                }
                activity.currHotTag = hasHotTagId ? activity.hotTagId : "0";
            }
            // Every id string must parse as an int, or the whole load fails; page is the value
            // requestGroupBuys already raised.
            activity.pageResult = activity.clientApi.fetchGallery(BaseActivity.mainActivity, Integer.parseInt(this.activity.groupSeckillType), Integer.parseInt(this.activity.orderByColumn), Integer.parseInt(this.activity.sortType), Integer.parseInt(this.activity.currHotTag), this.activity.page);
            activity.applyPageResult();
            // Categories load after the page, so the list is merged before the sort labels can
            // change.
            if (reloadSortOptions) {
                activity.loadSortOptions();
            }
            activity.sendResultMessage("CONTENT");
        } catch (Exception e) {
            // Failure posts through sendMessageWithText rather than sendResultMessage;
            // handleMessage still ends the loading state for any message.
            activity.sendMessageWithText("CONTENT");
            e.printStackTrace();
        }
    }
}
