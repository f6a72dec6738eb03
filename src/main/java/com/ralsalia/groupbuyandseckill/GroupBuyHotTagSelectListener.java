/*
 * Applies a hot-tag choice from the popup: stores its id in currHotTag, shows its name and closes
 * the popup. It then reloads from page 1, because resetPaging sets page to 0 and loadNextPage
 * raises it.
 */
package com.ralsalia.groupbuyandseckill;

import com.ralsalia.adapter.ResultCallback;

class GroupBuyHotTagSelectListener implements ResultCallback {
    final GroupBuyActivity activity;

    GroupBuyHotTagSelectListener(GroupBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int position, String id, String value) {
        this.activity.currHotTag = id;
        this.activity.hotTagLabel.setText(value);
        this.activity.dismissPopup();
        this.activity.resetPaging();
        this.activity.showLoadingText("");
        this.activity.loadNextPage();
    }
}
