/*
 * Caches the layout, title and icon of one mobile-offer popup row for reuse by PopupMenuAdapter2.
 */
package com.ralsalia.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class PopupViewHolder {
	LinearLayout itemLayout;
	TextView titleView;
	ImageView icon;
	final PopupMenuAdapter2 owner;

	PopupViewHolder(PopupMenuAdapter2 ownerArg) {
		owner = ownerArg;
	}
}
