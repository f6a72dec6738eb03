/*
 * Navigation listener for the home list: a refresh reloads all home data through loadAllData,
 * while load-more only logs a debug line.
 */
package com.ralsalia;

import com.ralsalia.tools.util.Logger;
import com.ralsalia.widget.NavigationListener;

/**
 * 下拉刷新
 */

class HomeRefreshListener implements NavigationListener {

	final HomeActivity activity;

	HomeRefreshListener(HomeActivity homeActivity) {
		this.activity = homeActivity;
	}

	// 加载更多
	@Override
	public void onLoadMore() {
		Logger.debug("[TCT]", "on load more...");
	}

	// 刷新
	@Override
	public void onRefresh() {
		Logger.debug("[TCT]", "on refresh...");
		activity.loadAllData();
	}

}
