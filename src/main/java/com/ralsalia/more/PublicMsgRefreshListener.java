/*
 * When a refresh fires while the list view is in pull-down state 2, public messages reload from a
 * reset page counter; otherwise nothing happens.
 */
package com.ralsalia.more;

import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.view.RefreshListener;

class PublicMsgRefreshListener implements RefreshListener {
	final PublicMsgActivity activity;

	PublicMsgRefreshListener(PublicMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		int i = activity.listView.state;
		if (i == 2) {
			Logger.debug("logic", "onRefresh....");
			activity.resetPaging();
			activity.loadData();
		}

	}

}
