/*
 * Background job that loads the cart through fetchSettingsAll into activity.cart, sending message
 * 1 for a non-null result, 2 for null and the timeout message on an exception.
 */
package com.ralsalia.percenter;

import com.ralsalia.tools.util.Logger;

class ShopCartLoadTask implements Runnable {

	final ShopCartActivity activity;

	ShopCartLoadTask(ShopCartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Logger.info("test", "a...");
		try {
			activity.cart = activity.clientApi.fetchSettingsAll();
			if (activity.cart != null) {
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
