/*
 * Runs a fetch for one schedule record, keyed by code, through the activity's clientApi and stores
 * the result in activity.scheduling. It then posts message 1 if a record came back and 2 if the
 * result was null.
 */
package com.ralsalia.moviearea;

import com.ralsalia.tools.util.Logger;

class BuyDetailLoadTask implements Runnable {
	final MovieBuyDetailActivity activity;
	final String code;

	BuyDetailLoadTask(MovieBuyDetailActivity activity, String code) {
		this.activity = activity;
		this.code = code;
	}

	@Override
	public void run() {
		Logger.log("test", "a...");

		try {
			activity.scheduling = activity.clientApi.fetchByPath(code);
			if (activity.scheduling != null) {
				activity.sendMessageWhat(1);
			} else {
				activity.sendMessageWhat(2);
			}
		} catch (Exception e) {
			// An exception from the fetch or from posting the message leaves scheduling unchanged
			// and posts the timeout message instead.
			activity.sendTimeoutMessage();
			e.printStackTrace();
		}

	}

}
