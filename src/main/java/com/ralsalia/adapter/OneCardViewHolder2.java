/*
 * Keeps the label, icon and clickable container of one OneCardPopupAdapter row, so a recycled row
 * is rebound without new lookups.
 */
package com.ralsalia.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class OneCardViewHolder2 {

	TextView labelView;
	ImageView iconView;
	LinearLayout container;
	final OneCardPopupAdapter adapter;

	OneCardViewHolder2(OneCardPopupAdapter adapter) {
		this.adapter = adapter;
	}
}
