/*
 * Caches the picture and six text views of one shop row so ShopClassAdapter can rebind recycled
 * rows without new lookups.
 */
package com.ralsalia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ShopClassViewHolder {
	ImageView picView;
	TextView nameView;
	TextView telView;
	TextView addrView;
	TextView title2View;
	TextView title4View;
	TextView title6View;
	final ShopClassAdapter owner;

	ShopClassViewHolder(ShopClassAdapter ownerArg) {
		owner = ownerArg;
	}
}
