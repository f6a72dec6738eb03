/*
 * Fetches one page of the WLAN list for SurroundWLANActivity. It sets isLoading, increments
 * curPage and calls fetchRoute with the area, type, search key, position and page. The response's
 * values then replace curPage, recordCount and pageCount. A non-empty page is merged into itemList
 * on the UI thread and posts 1 tagged WLAN_LIST. Otherwise 2 is posted with that tag, and
 * exceptions, including parse failures, call sendTimeoutMessage.
 */
package com.ralsalia.surround;

import com.ralsalia.tools.util.Logger;

import java.util.List;

class WlanListLoadTask implements Runnable {

	final SurroundWLANActivity activity ;
	
	WlanListLoadTask(SurroundWLANActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Logger.debug("test", "d...");
		activity.isLoading = true;
		try {
			// After search or resetPaging curPage is 0, so this request asks for page 1.
			activity.curPage++;
			activity.pageInfo = activity.clientApi.fetchRoute(activity.areaId, activity.wlanTypeId,
					activity.searchKey, activity.latitude, activity.longitude, activity.curPage);
			if (activity.pageInfo != null) {
				activity.curPage = Integer.parseInt(activity.pageInfo.curPage);
				activity.recordCount = Integer.parseInt(activity.pageInfo.recordCount);
				activity.pageCount = Integer.parseInt(activity.pageInfo.pageCount);
			}
			if (activity.pageInfo != null && activity.pageInfo.list != null
					&& activity.pageInfo.list.size() > 0) {
				// During a pull-down, page 1 replaces the list instead of being appended. The
				// adapter's list is only changed on the UI thread.
				final List list = activity.pageInfo.list;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (activity.refreshView.state == 2) {
							activity.itemList.clear();
						}
						activity.itemList.addAll(list);
						activity.sendMessageWithObject(1, "WLAN_LIST");
					}
				});
			} else {
				activity.sendMessageWithObject(2, "WLAN_LIST");
			}
		} catch (Exception e) {
			activity.sendTimeoutMessage();
			e.printStackTrace();
		}
	}
}
