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
			// groupBuyInfo and productInfo are both dereferenced here, so if either is null the
			// timeout message is sent instead.
			activity.submitResult = activity.clientApi
					.fetchComment(activity.groupBuyInfo.id,
							activity.quantity, activity.addressId,
							activity.productInfo.price,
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
