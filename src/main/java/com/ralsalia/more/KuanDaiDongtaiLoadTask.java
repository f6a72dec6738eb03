/*
 * Runs on a worker thread and fetches a string from the activity's client API into imageUrl. It
 * then signals message 1 when the string is non-empty, message 2 when it is null or empty, and the
 * timeout message if the call throws.
 */
package com.ralsalia.more;

import com.ralsalia.tools.util.Logger;

class KuanDaiDongtaiLoadTask implements Runnable {
	final KuanDaiTransactActivity activity;

	KuanDaiDongtaiLoadTask(KuanDaiTransactActivity kuanDaiTransactActivity) {
		activity = kuanDaiTransactActivity;
	}

	@Override
	public void run() {
		Logger.log("test", "");
		try {
			activity.imageUrl = activity.clientApi.fetchCountry();
			Logger.log("test", "dongtai:>>>" + activity.imageUrl);
			if (activity.imageUrl != null && !"".equals(activity.imageUrl)) {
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
