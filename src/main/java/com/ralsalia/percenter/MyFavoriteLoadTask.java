/*
 * Background job that calls fetchByRef with favoriteId and stores the reply in deleteResult. It
 * sends 2048 whether or not the reply is null, and an exception sends the timeout message.
 */
package com.ralsalia.percenter;

import com.ralsalia.tools.util.Logger;

class MyFavoriteLoadTask implements Runnable {

	final MyFavoriteActivity activity;

	MyFavoriteLoadTask(MyFavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Logger.info("test", "d...");
		try {
			activity.deleteResult = activity.clientApi
					.fetchByRef(activity.favoriteId);
			activity.sendMessageWhat(2048);
		} catch (Exception e) {
			activity.sendTimeoutMessage();
			e.printStackTrace();
		}
	}
}
