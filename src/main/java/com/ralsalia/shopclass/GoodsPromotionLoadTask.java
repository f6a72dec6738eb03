/*
 * Calls fetchOrder with the goods id, quantity, specification and remark, and stores the reply in
 * addCartResult. It posts message 2048 whether or not the reply is null, and the timeout message
 * on exceptions.
 */
package com.ralsalia.shopclass;

import com.ralsalia.tools.util.Logger;

class GoodsPromotionLoadTask implements Runnable {
	
	final ShopGoodsDetailActivity activity;

	GoodsPromotionLoadTask(ShopGoodsDetailActivity ob) {
		activity = ob;
	}

	public void run() {
		Logger.debug("test", "d...");
		try {
			activity.addCartResult=activity.clientApi.fetchOrder(activity.goodsId, activity.quantity,activity.specification,activity.remark);
			activity.sendMessageWhat(2048);
		} catch (Exception e) {
			activity.sendTimeoutMessage();
			e.printStackTrace();
		}
	}
}
