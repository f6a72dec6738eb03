/*
 * Calls fetchLabel with 3 and sellerId, stores the reply in favoriteResult, and posts message 128
 * when it is non-null, 256 when it is null, or the timeout message on exceptions.
 */
package com.ralsalia.shopclass;

class ShopInfoLoadTask implements Runnable {
	
	final ShopDetailActivity activity;

	ShopInfoLoadTask(ShopDetailActivity ob) {
		this.activity = ob;
	}

	public void run() {
		try {
			activity.favoriteResult = activity.clientApi.fetchLabel(3, 
                    activity.sellerId);
			if (activity.favoriteResult != null) {
				activity.sendMessageWhat(128);
	        } else {
				activity.sendMessageWhat(256);
	        }
		} catch (Exception e) {
			activity.sendTimeoutMessage();
			e.printStackTrace();
		}
	}
}
