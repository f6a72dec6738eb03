/*
 * Background job that fetches the next coupon page with fetchRange(1, page) into couponResult,
 * sending 1024 for a non-null result and a "COUPON" text message on an exception; a null result
 * sends nothing.
 */
package com.ralsalia.percenter;

import com.ralsalia.tools.util.Logger;

class MyFavoriteCouponTask implements Runnable {

	final MyFavoriteActivity activity;

	MyFavoriteCouponTask(MyFavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Logger.info("test", "a...");
		try {
			// The page is incremented before the fetch, so after a reset to 0 the first request
			// asks for page 1; it also stays advanced if the fetch fails.
			activity.couponCurPage++;
			activity.couponResult = activity.clientApi.fetchRange(1,
					activity.couponCurPage);
			if (activity.couponResult != null) {
				activity.sendMessageWhat(1024);
			}
		} catch (Exception e) {
			activity.sendMessageWithText("COUPON");
			e.printStackTrace();
		}
	}
}
