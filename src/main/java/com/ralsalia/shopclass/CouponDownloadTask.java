/*
 * Sends the coupon download request for YouhuiquanDownloadActivity with couponId and the typed
 * mobile number. The returned Rank is stored in downloadResult before 128 is posted, because
 * handleMessage reads its score. A null result posts 256, and an exception calls
 * sendTimeoutMessage.
 */
package com.ralsalia.shopclass;

import com.ralsalia.tools.util.Logger;

class CouponDownloadTask implements Runnable {
	
	final YouhuiquanDownloadActivity activity;
	
	CouponDownloadTask(YouhuiquanDownloadActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.downloadResult = activity.clientApi.fetchHint(activity.couponId,
					activity.mobileInput.getText().toString());
			Logger.info("[TCT]", "sCode = "+String.valueOf(activity.downloadResult));
			if (activity.downloadResult != null) {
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
