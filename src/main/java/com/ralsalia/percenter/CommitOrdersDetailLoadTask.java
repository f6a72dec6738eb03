/*
 * Background job that refetches an order by commitOrder.name through fetchByPhone and stores the
 * reply back into commitOrder.
 */
package com.ralsalia.percenter;

import com.ralsalia.tools.util.Logger;

class CommitOrdersDetailLoadTask implements Runnable {

	final CommitOrdersDetailActivity activity;

	CommitOrdersDetailLoadTask(CommitOrdersDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Logger.info("test", "a..." + activity.commitOrder.name);
		try {
			activity.commitOrder = activity.clientApi
					.fetchByPhone(activity.commitOrder.name);
			// Success sends message 64, not 1 as the other load tasks do; null sends 2 and an
			// exception sends the timeout message.
			if (activity.commitOrder != null) {
				activity.sendMessageWhat(64);
			} else {
				activity.sendMessageWhat(2);
			}
		} catch (Exception e) {
			activity.sendTimeoutMessage();
			e.printStackTrace();
		}
	}
}
