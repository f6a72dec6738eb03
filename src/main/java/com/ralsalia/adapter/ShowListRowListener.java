/*
 * Passes a tap anywhere on the row to selectItem, with the same effect as tapping the row's
 * checkbox.
 */
package com.ralsalia.adapter;

import android.view.View;

class ShowListRowListener implements View.OnClickListener {
	 final ShowListAdapter adapter;
	 final int position;
	
	ShowListRowListener(ShowListAdapter adapter,int pos) {
		this.adapter = adapter;
		this.position = pos;
		
	}

	@Override
	public void onClick(View v) {
		adapter.selectItem(position);
	}

}
