/*
 * Caches the title, checkbox and row layout of one event row, kept in the row view's tag.
 */
package com.ralsalia.adapter;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

class ShowListViewHolder {
	final ShowListAdapter adapter;
	CheckBox checkBox;
	TextView titleView;
	LinearLayout rowLayout;
	
	ShowListViewHolder(ShowListAdapter adapter) {
		this.adapter = adapter;
		
	}

}
