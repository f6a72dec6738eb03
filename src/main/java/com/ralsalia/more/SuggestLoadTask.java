/*
 * Fetches stats into userResponse on a background thread. It posts message 1 for a result, 2 for
 * null, or the timeout message when the call throws.
 */
package com.ralsalia.more;

import com.ralsalia.tools.util.Logger;

class SuggestLoadTask implements Runnable {
	final SuggestActivity activity;

	SuggestLoadTask(SuggestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Logger.debug("test", "a...");
		try {
			activity.userResponse = activity.clientApi.fetchStats();
			if (activity.userResponse == null) {
				activity.sendMessageWhat(2);
			} else {
				activity.sendMessageWhat(1);
			}
		} catch (Exception localException) {
			activity.sendTimeoutMessage();
			localException.printStackTrace();
		}
	}
}
