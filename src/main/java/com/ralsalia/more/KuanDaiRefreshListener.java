/*
 * Handles pull-down refresh on the broadband screen. Only when the refresh list reports state 2
 * does it reset paging and start a fresh load; in any other state the pull is ignored.
 */
package com.ralsalia.more;

import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.view.RefreshListener;

class KuanDaiRefreshListener implements RefreshListener{		
	final KuanDaiTransactActivity activity;
	KuanDaiRefreshListener(KuanDaiTransactActivity kuanDaiTransactActivity) {
		activity = kuanDaiTransactActivity;
	}
	@Override
	public void onRefresh() {
		if (activity.refreshList.state == 2) {
			Logger.log("logic", "onRefresh....");
			activity.resetPaging();
			activity.startLoading();
		}
	}		
}
