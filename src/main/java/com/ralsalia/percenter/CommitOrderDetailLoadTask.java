/*
 * Background job that refetches order details by the current commitOrder's stock and name, then
 * stores the reply back into commitOrder.
 */
package com.ralsalia.percenter;

import com.ralsalia.tools.util.Logger;

class CommitOrderDetailLoadTask implements Runnable {

	final CommitOrderDetailActivity activity;

	CommitOrderDetailLoadTask(CommitOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Logger.info("test", "a..." + activity.commitOrder.stock + ","
				+ activity.commitOrder.name);
		try {
			activity.commitOrder = activity.clientApi.fetchCategory(
					activity.commitOrder.stock, activity.commitOrder.name);
			// A null reply still replaces commitOrder and sends message 2, while an exception
			// sends the timeout message.
			if (activity.commitOrder != null) {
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
