/*
 * Loads the next page for ProAcitvityActivity on a background thread. It advances the page
 * counter, fetches the group page and copies the paging numbers back, then appends or replaces the
 * rows on the UI thread. An empty page sends message 2, a filled page sends message 1, and any
 * exception sends the timeout message.
 */
package com.ralsalia.more;

import com.ralsalia.tools.util.Logger;

import java.util.List;

class ProActivityLoadMoreTask implements Runnable {
	final ProAcitvityActivity activity;

	ProActivityLoadMoreTask(ProAcitvityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Logger.debug("test", "a...");
		activity.loadBlocked = true;
		try {

			// The counter moves to the page after the last one, e.g. 0 becomes 1, before the
			// request. The server's curPage then overwrites it.
			activity.loadedCount = (1 + activity.loadedCount);
			activity.currentItem = activity.clientApi
					.fetchGroup(activity.loadedCount);
			if (activity.currentItem != null) {
				activity.loadedCount = Integer.parseInt(activity.currentItem.curPage);
				activity.pageIndex = Integer.parseInt(activity.currentItem.recordCount);
				activity.totalCount = Integer.parseInt(activity.currentItem.pageCount);
			}

			if ((activity.currentItem.list == null)
					|| (activity.currentItem.list.size() <= 0)) {
				activity.sendMessageWhat(2);
				return;
			}

			final int i = activity.listView.state;
			final List list = activity.currentItem.list;
			// A pull-down refresh (state 2) replaces the list instead of appending. The adapter's
			// list is only changed on the UI thread.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (i == 2) {
						activity.items.clear();
					}

					activity.items.addAll(list);
					activity.sendMessageWhat(1);
				}
			});
		} catch (Exception localException) {
			activity.sendTimeoutMessage();
			localException.printStackTrace();
		}
	}

}
