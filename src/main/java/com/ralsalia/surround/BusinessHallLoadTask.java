/*
 * Loads the next page of business halls for SurroundBusinessHallActivity. It sets loadBlocked,
 * increments page and calls fetchNote with areaName, keyword and page. It then overwrites page,
 * pageSize and totalPages with the response's numeric strings. A non-empty list goes into halls on
 * the UI thread and posts 1, a null or empty result posts 2, and any exception calls
 * sendTimeoutMessage.
 */
package com.ralsalia.surround;

import com.ralsalia.tools.util.Logger;

import java.util.List;

class BusinessHallLoadTask implements Runnable {

	final SurroundBusinessHallActivity activity;
	
	BusinessHallLoadTask(SurroundBusinessHallActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.loadBlocked = true;
		Logger.debug("test", "a...");
		try {
			activity.page++ ;
			activity.hallLoader = activity.clientApi.fetchNote(activity.areaName, activity.keyword, activity.page);
			if (activity.hallLoader != null) {
				// parseInt throws on a null or non-numeric field, and that ends in the catch
				// below.
				activity.page = Integer.parseInt(activity.hallLoader.curPage);
				activity.pageSize = Integer.parseInt(activity.hallLoader.recordCount);
				activity.totalPages = Integer.parseInt(activity.hallLoader.pageCount);
			}
			if (activity.hallLoader != null
					&& activity.hallLoader.list != null
					&& activity.hallLoader.list.size() > 0) {
				// During a pull-down, the new page replaces the list instead of being appended.
				// The adapter's list is only changed on the UI thread.
				final List list = activity.hallLoader.list;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (activity.listView.state == 2) {
							activity.halls.clear();
						}
						activity.halls.addAll(list);
						activity.sendMessageWhat(1);
					}
				});
			} else {
				activity.sendMessageWhat(2);
			}
		} catch (Exception e) {
			activity.sendTimeoutMessage();
			e.printStackTrace();
		}
	}

}
