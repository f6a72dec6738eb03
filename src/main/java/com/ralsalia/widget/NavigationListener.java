package com.ralsalia.widget;

/**
 * Receives a list's refresh and load-more requests; implementers must supply both methods.
 */
public interface NavigationListener {
	public void onLoadMore();
	public void onRefresh();
}
