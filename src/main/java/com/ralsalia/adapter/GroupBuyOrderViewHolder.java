/*
 * Caches the views of one group-buy order row, including the two RelativeLayout click areas, so
 * GroupBuyOrderAdapter can rebind a recycled row without looking them up again.
 */
package com.ralsalia.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class GroupBuyOrderViewHolder {
	ImageView picView;
	TextView numberTipView;
	TextView numberView;
	TextView orderStatusView;
	TextView merchantView;
	TextView nameView;
	TextView subtitleView;
	TextView detailView;
	RelativeLayout activityLayout;
	RelativeLayout midLayout;
	final GroupBuyOrderAdapter owner;

	GroupBuyOrderViewHolder(GroupBuyOrderAdapter ownerArg) {
		owner = ownerArg;
	}
}
