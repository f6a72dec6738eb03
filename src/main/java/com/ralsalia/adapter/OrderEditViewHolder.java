/*
 * Holds the views of one editable order row: name, price, quantity label and EditText, the
 * tappable quantity area and the arrow. CommitOrderAdapter's show methods swap their visibility.
 */
package com.ralsalia.adapter;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class OrderEditViewHolder {
	TextView nameView;
	TextView priceView;
	TextView numView;
	EditText numEdit;
	RelativeLayout numLayout;
	ImageView arrowView;
	
	final CommitOrderAdapter adapter;

	OrderEditViewHolder(CommitOrderAdapter adapter) {
		this.adapter = adapter;
	}
}
