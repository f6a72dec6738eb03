/*
 * Fetches a text block into NfcCardActivity.content and posts message 1 when it has non-whitespace
 * text, otherwise 2.
 */
package com.ralsalia.onecardok;

import com.ralsalia.tools.util.AppUtils;
import com.ralsalia.tools.util.Logger;

class NfcCardLoadTask implements Runnable {

	final NfcCardActivity activity;

	NfcCardLoadTask(NfcCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		Logger.log("test", "a...");

		try {
			activity.content = activity.clientApi.fetchServerName();
			// isNotBlank guards against a null value before trim is called. A text made only of
			// spaces fails the length test and posts 2.
			if (AppUtils.isNotBlank(activity.content)
					&& activity.content.trim().length() > 0) {
				activity.sendMessageWhat(1);
			} else {
				activity.sendMessageWhat(2);
			}
		} catch (Exception e) {
			// Any exception posts the timeout message instead.
			activity.sendTimeoutMessage();
			e.printStackTrace();
		}

	}

}
