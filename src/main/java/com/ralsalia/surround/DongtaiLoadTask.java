/*
 * Fetches text with fetchVersionName into dongtaiText. Non-empty text posts code 1 tagged DONGTAI,
 * a null or empty string posts 2, and any exception calls sendTimeoutMessage.
 */
package com.ralsalia.surround;

import com.ralsalia.tools.util.Logger;

class DongtaiLoadTask implements Runnable {

	final SurroundWLANActivity activity;
	
	DongtaiLoadTask (SurroundWLANActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Logger.debug("test", "a...");
		try {
			activity.dongtaiText = activity.clientApi.fetchVersionName();
			Logger.debug("test", "dongtai:>>>" + activity.dongtaiText);
			if (activity.dongtaiText != null && !"".equals(activity.dongtaiText)) {
				activity.sendMessageWithObject(1, "DONGTAI");
			} else {
				activity.sendMessageWhat(2);
			}
		} catch (Exception e) {
			activity.sendTimeoutMessage();
			e.printStackTrace();
		}
	}

}
