/*
 * Fetches a string from the client API into the activity's htmlContent on a worker thread. It then
 * reports message 1 when the string is non-empty, message 2 when it is null or empty, and the
 * timeout message if the call throws.
 */
package com.ralsalia.more;

import com.ralsalia.tools.util.Logger;

class KuanDaiTaocanLoadTask implements Runnable {
	final KuanDaiTransactActivity activity;
	KuanDaiTaocanLoadTask(KuanDaiTransactActivity kuanDaiTransactActivity) {
		activity = kuanDaiTransactActivity;
	}

	@Override
	public void run() {
		Logger.log("test", "");
		try {
			activity.htmlContent = activity.clientApi.fetchLocale();
			Logger.log("test", "taocan:>>>" + activity.htmlContent);
			if (activity.htmlContent != null && !"".equals(activity.htmlContent)) {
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
