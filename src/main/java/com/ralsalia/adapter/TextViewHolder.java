package com.ralsalia.adapter;

import android.widget.TextView;

/**
 * Holds the title TextView for a PlaceDropdownAdapter row.
 */
class TextViewHolder {

	final PlaceDropdownAdapter owner;

	// 标题
	TextView text;

	TextViewHolder(PlaceDropdownAdapter owner) {
		this.owner = owner;
	}

}
