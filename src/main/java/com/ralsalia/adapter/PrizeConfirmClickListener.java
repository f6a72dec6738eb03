package com.ralsalia.adapter;

import android.view.View;

import com.ralsalia.tools.model.EventInfo;

/**
 * Fills the activity's code field from the chosen event, stores its code, starts the countdown and
 * closes the popup list.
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
        adapter.activity.codeEdit.setText(""+info.text);
        adapter.activity.loginButton = info.code;
        adapter.activity.startCountdown();
        adapter.activity.showLoadingText("");
        adapter.activity.setEnabledState(true, false);
        // The title view is hidden only when the popup was showing and gets dismissed here.
        if (adapter.popupWindow != null && adapter.popupWindow.isShowing()) {
            adapter.popupWindow.dismiss();
            adapter.titleView.setVisibility(View.GONE);
        }

    }
}
