/*
 * Calls fetchWidth with drawInfo.recordId and posts message 104. It shares drawCall with
 * LotteryPrizeLoader, so only the message code tells which call filled it.
 */
package com.ralsalia.lottery;

class LotteryRecordLoader implements Runnable {
	final LotteryActivity activity;
	LotteryRecordLoader(LotteryActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		try {
			activity.drawCall = activity.clientApi.fetchWidth(activity.drawInfo.recordId);
			activity.sendMessageWhat(104);
		} catch (Exception e) {
			activity.sendTimeoutMessage();
			e.printStackTrace();
		}
	}
}
