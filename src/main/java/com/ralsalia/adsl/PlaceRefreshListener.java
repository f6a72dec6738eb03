/*
 * Restarts the place list from page 1 on pull to refresh, acting only while the list is in state
 * 2.
 */
package com.ralsalia.adsl;

import com.ralsalia.tools.view.RefreshListener;

class PlaceRefreshListener implements RefreshListener {
	final SelectAdslPlaceActivity activity;

	PlaceRefreshListener(SelectAdslPlaceActivity selectAdslPlaceActivity) {
		activity = selectAdslPlaceActivity;
	}

	@Override
	public void onRefresh() {
		if (activity.listView.state == 2) {
			activity.resetPaging();
			activity.loadNextPage();
		}
	}
}
