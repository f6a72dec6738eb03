/*
 * Fetches the goods record for goodsId into goods, then posts message 1 when it is non-null,
 * message 2 when it is null, or the timeout message on any exception.
 */
package com.ralsalia.shopclass;

class ShopGoodsDetailLoadTask implements Runnable {
	
	final ShopGoodsDetailActivity activity;

	ShopGoodsDetailLoadTask(ShopGoodsDetailActivity ob) {
		activity = ob;
	}

	public void run() {
		try {
			activity.goods = activity.clientApi.fetchCount(activity.goodsId);
			if (activity.goods != null) {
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
