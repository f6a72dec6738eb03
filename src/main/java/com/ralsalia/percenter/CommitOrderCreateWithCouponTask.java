package com.ralsalia.percenter;

class CommitOrderCreateWithCouponTask implements Runnable {

	final CommitOrderActivity activity;

	CommitOrderCreateWithCouponTask(CommitOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// With no rule selected, an empty rule ID is sent, as in CommitOrderCreateTask.
			String ruleID = "";
			if (activity.selectedRule != null) {
				ruleID = activity.selectedRule.name;
			}
			// The group-buy price (the tag price when one was passed) goes with the order; a null
			// groupBuyInfo sends the timeout message instead.
			activity.submitResult = activity.clientApi
					.fetchComment(activity.groupBuyInfo.id,
							activity.quantity, activity.addressId,
							activity.groupBuyInfo.price,
							activity.remarkBuffer == null ? null
									: activity.remarkBuffer.toString(),
							activity.adslRegOrderId, activity.remark, ruleID);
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
