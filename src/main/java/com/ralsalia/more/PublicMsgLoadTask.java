/*
 * Loads the next page of public messages on a background thread. It raises loadBlocked, advances
 * pageCount, fetches with refreshState and copies the returned paging numbers into the activity.
 * Rows are then appended on the UI thread, or replace the list on a pull-down refresh. Missing,
 * empty and filled pages all send message 1, and an exception sends the timeout message.
 */
package com.ralsalia.more;

import com.ralsalia.tools.model.ContentPage;
import com.ralsalia.tools.util.Logger;

class PublicMsgLoadTask implements Runnable {
	final PublicMsgActivity activity;

	PublicMsgLoadTask(PublicMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Logger.debug("test", "a...");
		activity.loadBlocked = true;
		// The old value is kept so that a failed request rolls the counter back: pageCount 3 asks
		// for page 4, and an exception restores 3.
		int prevPageCount = activity.pageCount;
		try {

			activity.pageCount = (1 + activity.pageCount);
			activity.adapter = activity.clientApi.fetchAccount(
					activity.refreshState, activity.pageCount);
			if (activity.adapter != null) {
				activity.pageCount = Integer.parseInt(activity.adapter.curPage);
				activity.loadedCount = Integer.parseInt(activity.adapter.recordCount);
				activity.totalCount = Integer.parseInt(activity.adapter.pageCount);
			}

			if ((activity.adapter == null) || (activity.adapter.list == null)
					|| (activity.adapter.list.size() <= 0)) {
				activity.sendMessageWhat(1);
				return;
			}
			final int i = activity.listView.state;
			final ContentPage page = activity.adapter;
			// A pull-down refresh (state 2) replaces the list instead of appending. The adapter's
			// list is only changed on the UI thread.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (i == 2) {
						activity.messages.clear();
					}

					activity.messages.addAll(page.list);
					Logger.debug("test", "b..." + page.curPage);
					Logger.debug(
							"test",
							"curPage:>>" + activity.pageCount + ",recordCount:"
									+ activity.loadedCount + ",pageCount:"
									+ activity.totalCount + ",notices:>>>"
									+ activity.messages.size());

					activity.sendMessageWhat(1);
				}
			});
		} catch (Exception localException) {
			activity.pageCount = prevPageCount;
			activity.sendTimeoutMessage();
			localException.printStackTrace();
		}
	}

}
