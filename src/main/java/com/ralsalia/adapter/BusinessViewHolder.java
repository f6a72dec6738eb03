/*
 * Holds the five views of one business row, so BusinessListAdapter can refill a recycled row
 * without calling findViewById again.
 */
package com.ralsalia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class BusinessViewHolder {

	ImageView picView;
	TextView nameView;
	TextView telView;
	TextView addrView;
	TextView areaView;
	
	final BusinessListAdapter adapter;

	BusinessViewHolder(BusinessListAdapter adapter) {
		this.adapter = adapter;
	}
}
