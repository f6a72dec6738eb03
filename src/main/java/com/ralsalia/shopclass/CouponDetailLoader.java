/*
 * Runs the favorite request for ShopYouhuiquanDetailActivity. The Rank from clientApi.fetchLabel
 * is stored in couponResult before 128 is posted, and a null result posts 256.
 */
package com.ralsalia.shopclass;

class CouponDetailLoader implements Runnable {
	
	final ShopYouhuiquanDetailActivity activity;
	
	CouponDetailLoader(ShopYouhuiquanDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.couponResult = activity.clientApi.fetchLabel(1,
					String.valueOf(activity.couponId));
			if (activity.couponResult != null) {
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
