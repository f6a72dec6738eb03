/*
 * Passes a checkbox tap to selectItem with the position fixed when the row was bound.
 */
package com.ralsalia.adapter;

import android.view.View;

class ShowListCheckListener implements View.OnClickListener {

	 final ShowListAdapter adapter;
	 final int position;
	
	ShowListCheckListener(ShowListAdapter adapter,int pos) {
		this.adapter = adapter;
		this.position = pos;
		
	}

	@Override
	public void onClick(View v) {
		adapter.selectItem(position);
	}

}
