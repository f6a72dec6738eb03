/*
 * Background job that fetches order data for addressId and commitGoods via fetchByIds into
 * commitOrder, sending 64 for a non-null reply, 2 for null, or the timeout message on an
 * exception.
 */
package com.ralsalia.percenter;

class CommitOrdersLoadTask implements Runnable {

	final CommitOrdersActivity activity;

	CommitOrdersLoadTask(CommitOrdersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.commitOrder = activity.clientApi.fetchByIds(activity.addressId, activity.commitGoods);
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
