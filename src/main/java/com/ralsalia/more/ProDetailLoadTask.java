/*
 * Fetches one detail record for activityId on a background thread and keeps it in activityItem. It
 * posts message 1 when a record is found, 2 when the result is null, and the timeout message on
 * any exception.
 */
package com.ralsalia.more;

import com.ralsalia.tools.util.Logger;

class ProDetailLoadTask implements Runnable {
	final ProAcitvityDetailActivity activity;

	ProDetailLoadTask(ProAcitvityDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Logger.debug("test", "a...");
		try {
			activity.activityItem = activity.clientApi
					.fetchByEmail(activity.activityId);
			if (activity.activityItem == null)
				activity.sendMessageWhat(2);
			else
				activity.sendMessageWhat(1);
		} catch (Exception localException) {
			activity.sendTimeoutMessage();
			localException.printStackTrace();
		}
	}
}
