/*
 * Passes pull-down refreshes of SurroundActivity's list to loadData. Calls made while the list is
 * in any other state do nothing.
 */
package com.ralsalia.surround;

import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.view.RefreshListener;

class SurroundRefreshListener implements RefreshListener {
	
	final SurroundActivity activity;
	
	SurroundRefreshListener(SurroundActivity activity){
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// state 2: pull-down refresh in progress
		if (activity.listView.state == 2) {
			Logger.debug("logic", "onRefresh....");
			activity.loadData();
		}
	}

}
