/*
 * Loads the next result page for KuanDaiTransactActivity on a background thread, searching by
 * areaKeyword and searchKeyword. It sets loadLocked and advances currentPage, then overwrites the
 * page, record and page-total counters with the values the server returns. Rows are appended on
 * the UI thread, or replace the list after a pull-down refresh. Empty and filled pages both end in
 * message 2048, and exceptions end in the timeout message.
 */
package com.ralsalia.more;

import com.ralsalia.tools.util.Logger;

import java.util.List;

class TransactPageLoader implements Runnable {
	final KuanDaiTransactActivity activity;

	TransactPageLoader(KuanDaiTransactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadLocked = true;
		// The counter is incremented before the request, so currentPage 2 fetches page 3, and the
		// reply's pageNo then replaces it.
		activity.currentPage = (1 + activity.currentPage);
		Logger.debug("test", "c...");
		try {
			this.activity.cachedItem = this.activity.clientApi.fetchPreview(this.activity.areaKeyword,
					this.activity.searchKeyword, this.activity.currentPage);
			if (this.activity.cachedItem != null) {
				this.activity.currentPage = Integer.parseInt(this.activity.cachedItem.pageNo);
				this.activity.loadedCount = Integer.parseInt(this.activity.cachedItem.recordTotal);
				this.activity.totalPages = Integer.parseInt(this.activity.cachedItem.pageTotal);
				Logger.debug("test", "curPage:" + this.activity.currentPage + ",recordCount:" + this.activity.loadedCount
						+ ",pageCount:" + this.activity.totalPages);
			}
			if ((this.activity.cachedItem == null) || (this.activity.cachedItem.records == null)
					|| (this.activity.cachedItem.records.size() <= 0)) {
				this.activity.sendMessageWhat(2048);
				return;
			}
			final int i = this.activity.refreshList.state;
			final List records = this.activity.cachedItem.records;
			// a pull-down refresh replaces the list instead of appending to it; the adapter's
			// list is only changed on the UI thread
			this.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (i == 2) {
						activity.items.clear();
					}

					activity.items.addAll(records);
					activity.sendMessageWhat(2048);
				}
			});

		} catch (Exception localException) {
			this.activity.sendTimeoutMessage();
			localException.printStackTrace();

		}
	}

}
