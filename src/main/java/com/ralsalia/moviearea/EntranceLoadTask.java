/*
 * Appends the fetched history entries to MovieBuyActivity.schedulings and then posts the ENTRANCE
 * result message. Any exception skips that result and posts the timeout message instead.
 */
package com.ralsalia.moviearea;

import com.ralsalia.tools.util.Logger;

class EntranceLoadTask implements Runnable {

	final MovieBuyActivity activity;

	EntranceLoadTask(MovieBuyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Logger.log("test", "a...");		
		try {			
			// Entries are appended and schedulings is not cleared first, so any earlier entries
			// stay in front.
			activity.schedulings.addAll(activity.clientApi.fetchHistory());
			activity.sendResultMessage("ENTRANCE");
		} catch (Exception e) {
			activity.sendTimeoutMessage();
			e.printStackTrace();
		}
	}

}
