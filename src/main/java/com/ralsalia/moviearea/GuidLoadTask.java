/*
 * Fetches the default guide into MovieGuidActivity.guide and then posts message 1 or 2. On message
 * 1 the activity renders the guide's five HTML sections, and on 2 it shows a no-content toast.
 */
package com.ralsalia.moviearea;

import com.ralsalia.tools.util.Logger;

class GuidLoadTask implements Runnable {

	final MovieGuidActivity activity;

	GuidLoadTask(MovieGuidActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		Logger.log("test", "a...");

		try {
			activity.guide = activity.clientApi.fetchDefault();
			if (activity.guide != null) {
				activity.sendMessageWhat(1);
			} else {
				activity.sendMessageWhat(2);
			}

		} catch (Exception e) {
			// Any exception posts the timeout message instead, and guide keeps whatever value it
			// had before.
			activity.sendTimeoutMessage();
			e.printStackTrace();
		}
	}
}
