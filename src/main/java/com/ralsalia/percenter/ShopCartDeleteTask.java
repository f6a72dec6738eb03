/*
 * Background job that calls fetchOption with the activity's goodsId, reached through the parent
 * listener. It stores the reply in response and sends 2048 even when the reply is null, while an
 * exception sends the timeout message.
 */
package com.ralsalia.percenter;

import com.ralsalia.tools.util.Logger;

class ShopCartDeleteTask implements Runnable {

	final ShopCartDeleteConfirmListener parent;

	ShopCartDeleteTask(ShopCartDeleteConfirmListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		Logger.info("test", "c...");
		try {
			parent.activity.response = parent.activity.clientApi
					.fetchOption(parent.activity.goodsId);
			parent.activity
					.sendMessageWhat(2048);
		} catch (Exception e) {
			parent.activity.sendTimeoutMessage();
			e.printStackTrace();
		}
	}
}
