/*
 * Calls fetchLabel with 2 and the goods id as text, stores the reply in favoriteResult, and posts
 * message 128 if it is non-null, 256 if null, or the timeout message on exceptions.
 */
package com.ralsalia.shopclass;

class GoodsCountLoadTask implements Runnable {
	
	final ShopGoodsDetailActivity activity;

	GoodsCountLoadTask(ShopGoodsDetailActivity ob) {
		activity = ob;
	}

	public void run() {
		try {
			activity.favoriteResult=activity.clientApi.fetchLabel(2, String.valueOf(activity.goodsId));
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
