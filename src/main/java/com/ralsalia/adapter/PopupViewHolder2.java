/*
 * Caches the single TextView of one WlanPopupAdapter row, stored as its tag.
 */
package com.ralsalia.adapter;

import android.widget.TextView;

class PopupViewHolder2 {

	TextView textView;
	final WlanPopupAdapter adapter;

	PopupViewHolder2(WlanPopupAdapter adapter) {
		this.adapter = adapter;
	}
}
