/*
 * Holds the image and six text views of one ShopListAdapter row, so a recycled row is refilled
 * without findViewById.
 */
package com.ralsalia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ShopViewHolder {

	ImageView picView;
	TextView nameView;
	TextView telView;
	TextView addrView;
	TextView title2View;
	TextView title4View;
	TextView title5View;
	
	final ShopListAdapter adapter;

	ShopViewHolder(ShopListAdapter adapter) {
		this.adapter = adapter;
	}
}
