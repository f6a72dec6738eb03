package com.ralsalia.adapter;

import android.view.View;

import com.ralsalia.tools.model.EventInfo;

/**
 * Shows the chosen event in the class label, makes its code the groupSeckillType, resets the
 * filters and reloads the list with fresh sort options, then closes the popup list.
 */
class PrizeConfirmClickListener implements View.OnClickListener {

    final EventInfo     info;
    final PopupListAdapter adapter;

    PrizeConfirmClickListener(PopupListAdapter adapter, EventInfo info){
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.classLabel.setText(""+info.name);
        adapter.activity.groupSeckillType = info.id;
        adapter.activity.resetFilters();
        adapter.activity.showLoadingText("");
        adapter.activity.requestGroupBuys(true, false);
        // The title view is hidden only when the popup was showing and gets dismissed here.
        if (adapter.popupWindow != null && adapter.popupWindow.isShowing()) {
            adapter.popupWindow.dismiss();
            adapter.titleView.setVisibility(View.GONE);
        }

    }
}
