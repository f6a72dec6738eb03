/*
 * Caches the name, type and address TextViews of one WlanListAdapter row.
 */
package com.ralsalia.adapter;

import android.widget.TextView;

class WlanViewHolder {

	TextView nameView;
	TextView typeView;
	TextView addrView;
	
	final WlanListAdapter adapter;

	WlanViewHolder(WlanListAdapter adapter) {
		this.adapter = adapter;
	}
}
