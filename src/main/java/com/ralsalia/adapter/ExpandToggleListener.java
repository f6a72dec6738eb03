/*
 * Expands or collapses a group-buy row's detail text when its label is tapped, swapping the
 * label's right-hand arrow between the adapter's shared down and up drawables.
 */
package com.ralsalia.adapter;

import android.view.View;
import android.widget.TextView;

class ExpandToggleListener implements View.OnClickListener {
    final GroupBuyAdapter2 adapter;
    ExpandToggleListener(GroupBuyAdapter2 adapter) {
        this.adapter = adapter;
    }
        @Override
        public void onClick(View v) {
            // GroupBuyAdapter2 sets this tag to the detail TextView only when the row has detail
            // text, and hides the label otherwise.
            TextView detailInfo = (TextView) v.getTag();
            TextView view = (TextView) v;

            if (detailInfo.getVisibility() == View.VISIBLE) {
                view.setCompoundDrawablesWithIntrinsicBounds(null, null, adapter.arrowDownDrawable, null);
                detailInfo.setVisibility(View.GONE);
            } else {
                view.setCompoundDrawablesWithIntrinsicBounds(null, null, adapter.arrowUpDrawable, null);
                detailInfo.setVisibility(View.VISIBLE);
            }
        }
    }
