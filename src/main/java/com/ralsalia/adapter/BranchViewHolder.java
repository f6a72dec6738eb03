/*
 * Caches the name TextView of one branch row, stored as that row's tag.
 */
package com.ralsalia.adapter;

import android.widget.TextView;

class BranchViewHolder {
	TextView nameView;
	final BranchPopupAdapter adapter;
	
	BranchViewHolder(BranchPopupAdapter adapter) {
		this.adapter = adapter;
	}
}
