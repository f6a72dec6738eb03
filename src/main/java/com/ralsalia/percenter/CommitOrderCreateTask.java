/*
 * Background job that submits a group-buy order through clientApi.fetchAlbum using the activity's
 * group-buy id, quantity, address and remarks. It stores the reply in submitResult and sends
 * message 1 for a non-null reply, 2 for null, or the timeout message if the call throws.
 */
package com.ralsalia.percenter;

import com.ralsalia.tools.util.Logger;

class CommitOrderCreateTask implements Runnable {

	final CommitOrderActivity activity;

	CommitOrderCreateTask(CommitOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Logger.info("test", "a..." + activity.quantity + ",id:>>>"
				+ activity.groupBuyInfo.id);
		try {
			// With no selected rule, an empty ruleID is sent rather than null.
			String ruleID = "";
			if (activity.selectedRule != null) {
				ruleID = activity.selectedRule.name;
			}
			activity.submitResult = activity.clientApi.fetchAlbum(
					activity.groupBuyInfo.id, activity.quantity,
					activity.addressId,
					activity.remarkBuffer == null ? null
							: activity.remarkBuffer.toString(),
					activity.remark, ruleID);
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
