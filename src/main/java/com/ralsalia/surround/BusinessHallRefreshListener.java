package com.ralsalia.surround;

import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.view.RefreshListener;

class BusinessHallRefreshListener implements RefreshListener {

	final SurroundBusinessHallActivity activity;
	
	BusinessHallRefreshListener(SurroundBusinessHallActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onRefresh() {
		// Only state 2 reloads. Paging is reset before queuing the load, and the load task
		// increments page before requesting.
		if (activity.listView.state == 2) {
			Logger.debug("logic", "onRefresh....");
			
			activity.resetPaging();
			activity.loadHalls();
			
		}
	}

}
