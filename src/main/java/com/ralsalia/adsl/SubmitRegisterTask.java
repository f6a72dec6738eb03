/*
 * Sends the registration form on a worker thread, stores the reply in the activity's result field
 * and posts message 1; any exception posts a timeout message instead.
 */
package com.ralsalia.adsl;

class SubmitRegisterTask implements Runnable {
	final AdslRegisterActivity activity;

	SubmitRegisterTask(AdslRegisterActivity adslRegisterActivity) {
		activity = adslRegisterActivity;
	}

	@Override
	public void run() {
		try {
			activity.result = activity.clientApi.fetchProfile(activity.registerId,
					activity.buildingId, activity.mobile, activity.linkman,
					activity.idcard, activity.orderNum, activity.remark);
			activity.sendMessageWhat(1);
		} catch (Exception e) {
			activity.sendTimeoutMessage();
			e.printStackTrace();
		}
	}
}
