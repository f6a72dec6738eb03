/*
 * Holds the row layout, title and icon text of one group-buy popup row for reuse by
 * GroupBuyPopupAdapter.
 */
package com.ralsalia.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class GroupBuyPopupViewHolder {
	LinearLayout itemLayout;
	TextView titleView;
	TextView iconText;
	final GroupBuyPopupAdapter owner;

	GroupBuyPopupViewHolder(GroupBuyPopupAdapter ownerArg) {
		owner = ownerArg;
	}
}
