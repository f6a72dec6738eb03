/*
 * In state 2, zeroes the paging and sets resetFlag before queuing the load, so the load requests
 * page 1 and the adapter is invalidated.
 */
package com.ralsalia.surround;

import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.view.RefreshListener;

class WlanRefreshListener implements RefreshListener {
	
	final SurroundWLANActivity activity;
	
	WlanRefreshListener(SurroundWLANActivity activity){
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		if (activity.refreshView.state == 2) {
			Logger.debug("logic", "onRefresh....");

			activity.resetPaging();
			activity.loadWlanList();

		}
	}

}
