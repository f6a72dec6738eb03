/*
 * Background job that sends the whole orderList with addressId to clientApi.fetchByIds and reports
 * message 1, message 2 or the timeout message.
 */
package com.ralsalia.percenter;

import com.ralsalia.tools.model.GoodsItem;

import java.util.Iterator;

class CommitOrderSubmitTask implements Runnable {

	final CommitOrderActivity activity;

	CommitOrderSubmitTask(CommitOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// Each item's own quantity is overwritten by activity.quantity, so three lines with
			// quantity 2 submit 2 of each.
			Iterator<GoodsItem> iter = activity.orderList.iterator();
			while (iter.hasNext()) {
				GoodsItem item = iter.next();
				item.quantity = activity.quantity;
			}
			activity.submitResult = activity.clientApi.fetchByIds(
					activity.addressId, activity.orderList);

			if (activity.submitResult != null) {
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
