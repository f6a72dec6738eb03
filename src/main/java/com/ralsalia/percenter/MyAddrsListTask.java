/*
 * Background job that calls fetchByHost with selectedAddressId and stores the reply in
 * deleteResponse. It sends 2048 afterwards even for a null reply, and an exception sends 1024
 * instead of the timeout message.
 */
package com.ralsalia.percenter;

import com.ralsalia.tools.util.Logger;

class MyAddrsListTask implements Runnable {

	final MyAddrsActivity activity;

	MyAddrsListTask(MyAddrsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Logger.info("test", "c...");
		try {
			activity.deleteResponse = activity.clientApi
					.fetchByHost(activity.selectedAddressId);
			activity.sendMessageWhat(2048);
		} catch (Exception e) {
			activity.sendMessageWhat(1024);
			e.printStackTrace();
		}
	}
}
