/*
 * Fetches the next page of places on a worker thread for SelectAdslPlaceActivity and updates its
 * page counters and list. It then posts message 1 when there is data and 2 when there is none, or
 * a timeout message on any exception.
 */
package com.ralsalia.adsl;

import com.ralsalia.tools.model.DetailBean;

class LoadPlacesTask implements Runnable {
	final SelectAdslPlaceActivity activity;

	LoadPlacesTask(SelectAdslPlaceActivity selectAdslPlaceActivity) {
		activity = selectAdslPlaceActivity;
	}

	@Override
	public void run() {
		// Set before the request so that scroll callbacks during it start no second load.
		activity.loadComplete = true;
		try {
			activity.page++;
			final DetailBean result = activity.clientApi.fetchMessage(
					String.valueOf(activity.placeId), activity.area,
					activity.keyword, activity.page);
			if (result != null) {
				// The reply's values replace the counters; a non-numeric value throws and is
				// reported as a timeout.
				activity.page = Integer.parseInt(result.imageUrl);
				activity.totalPages = Integer.parseInt(result.footer);
			}
			if (result != null && result.entries != null
					&& result.entries.size() > 0) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// During a pull refresh the old rows are dropped only now, on the UI
						// thread, right before the new page is added.
						if (activity.listView.state == 2) {
							activity.places.clear();
						}
						activity.places.addAll(result.entries);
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
