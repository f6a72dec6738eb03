/*
 * Callback that PullDownRefreshView calls when the user releases a full pull.
 */
package com.ralsalia.tools.view;

public interface RefreshListener
{
	public void onRefresh();
}
