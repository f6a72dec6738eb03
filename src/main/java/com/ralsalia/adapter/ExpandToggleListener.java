package com.ralsalia.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * Toggles the details view stored in the clicked label's tag. The arrow points up while the
 * details are visible and down while they are hidden.
 */
class ExpandToggleListener implements View.OnClickListener {
    final GroupBuyAdapter2 adapter;
    ExpandToggleListener(GroupBuyAdapter2 adapter) {
        this.adapter = adapter;
    }
        @Override
        public void onClick(View v) {
            TextView detaiInfo = (TextView) v.getTag();
            TextView view = (TextView) v;

            if (detaiInfo.getVisibility() == View.VISIBLE) {
                view.setCompoundDrawablesWithIntrinsicBounds(null, null, adapter.arrowDownDrawable, null);
                detaiInfo.setVisibility(View.GONE);
            } else {
                view.setCompoundDrawablesWithIntrinsicBounds(null, null, adapter.arrowUpDrawable, null);
                detaiInfo.setVisibility(View.VISIBLE);
            }
        }
    }
