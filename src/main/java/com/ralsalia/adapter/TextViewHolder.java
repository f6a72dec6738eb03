package com.ralsalia.adapter;

import android.widget.TextView;

/**
 * Holds the title TextView for a TextListAdapter row.
 */
class TextViewHolder {

	final TextListAdapter owner;

	// 标题
	TextView text;

	TextViewHolder(TextListAdapter owner) {
		this.owner = owner;
	}

}
