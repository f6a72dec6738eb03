/*
 * Background job that loads data via clientApi.fetchProfileInfo into listResponse, sending message
 * 1 when it is non-null, 2 when null, or the timeout message if the call throws.
 */
package com.ralsalia.percenter;

import com.ralsalia.tools.util.Logger;

class MyAddrsLoadTask implements Runnable {

	final MyAddrsActivity activity;

	MyAddrsLoadTask(MyAddrsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Logger.info("test", "a...");
		try {
			activity.listResponse = activity.clientApi.fetchProfileInfo();
			if (activity.listResponse != null) {
				activity.sendMessageWhat(1);
			} else {
				activity.sendMessageWhat(2);
			}
		} catch (Exception e) {
			activity.sendTimeoutMessage();
			e.printStackTrace();
		}
	}
}
