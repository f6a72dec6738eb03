/*
 * Fetches text with fetchUserName into taocanText. Non-empty text posts code 1 tagged TAOCAN, a
 * null or empty string posts 2, and any exception calls sendTimeoutMessage.
 */
package com.ralsalia.surround;

import com.ralsalia.tools.util.Logger;

class TaocanLoadTask implements Runnable {

	final SurroundWLANActivity activity;
	
	TaocanLoadTask(SurroundWLANActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Logger.debug("test", "b...");
		try {
			activity.taocanText = activity.clientApi.fetchUserName();
			Logger.debug("test", "taocan:>>>" + activity.taocanText);
			if (activity.taocanText != null && !"".equals(activity.taocanText)) {
				activity.sendMessageWithObject(1, "TAOCAN");
			} else {
				activity.sendMessageWhat(2);
			}
		} catch (Exception e) {
			activity.sendTimeoutMessage();
			e.printStackTrace();
		}
	}

}
