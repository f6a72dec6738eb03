/*
 * Runs off the UI thread to clear the data, preference and image caches, then reports to the
 * settings screen by posting message 1 on success or calling its timeout message on any exception.
 */
package com.ralsalia.menu;

import com.ralsalia.BaseActivity;
import com.ralsalia.tools.util.PrefsStore;

class ClearCacheTask implements Runnable {
	final SettingActivity activity;

	ClearCacheTask(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			BaseActivity.dataOperator.clearCache();
			PrefsStore.cache.clear();
			BaseActivity.imageLoader.clearCache();
			activity.sendMessageWhat(1);
		} catch (Exception e) {
			e.printStackTrace();
			activity.sendTimeoutMessage();
		}
	}

}
