/*
 * Background update check that asks the client API for a result keyed by the app's version code,
 * stores it on the settings screen, and posts 128 when a result arrives or 2 when none does.
 */
package com.ralsalia.menu;

import com.ralsalia.BaseActivity;
import com.ralsalia.tools.util.AppUtils;
import com.ralsalia.tools.util.Logger;

class FetchCheckResultTask implements Runnable {
	final SettingActivity activity;

	FetchCheckResultTask(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Logger.debug("test", "a...");
		try {
			activity.checkResult = activity.clientApi.fetchKind(AppUtils.getVersionCode(BaseActivity.mainActivity));
			if (activity.checkResult != null) {
				activity.sendMessageWhat(128);
			} else {
				activity.sendMessageWhat(2);
			}
		} catch (Exception e) {
			activity.sendTimeoutMessage();
			e.printStackTrace();
		}
	}

}
