/*
 * Caches the picture, badge icons and text views of one offer row so MobilePreferentialAdapter can
 * rebind recycled rows directly.
 */
package com.ralsalia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MobilePreferentialViewHolder {
	ImageView picView;
	ImageView newIcon;
	ImageView hotIcon;
	TextView nameView;
	TextView priceView;
	TextView titleView;
	final MobilePreferentialAdapter owner;

	MobilePreferentialViewHolder(MobilePreferentialAdapter ownerArg) {
		owner = ownerArg;
	}
}
