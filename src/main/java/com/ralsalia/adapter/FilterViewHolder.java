/*
 * Caches the label TextView of one AddressPopupAdapter row, kept as its tag.
 */
package com.ralsalia.adapter;

import android.widget.TextView;

class FilterViewHolder {

	TextView labelView;
	final AddressPopupAdapter adapter;

	FilterViewHolder(AddressPopupAdapter adapter) {
		this.adapter = adapter;
	}
}
