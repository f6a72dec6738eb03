/*
 * Fetches the coupon for couponId into coupon, and posts message 1 when a coupon comes back,
 * message 2 when the reply is null, or the timeout message on any exception.
 */
package com.ralsalia.shopclass;

class YouhuiquanDetailLoadTask implements Runnable {
	
	final ShopYouhuiquanDetailActivity activity;

	YouhuiquanDetailLoadTask(ShopYouhuiquanDetailActivity ob) {
		activity = ob;
	}

	public void run() {
		try {
			activity.coupon = activity.clientApi.fetchByLabel(activity.couponId);
			if (activity.coupon != null) {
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
