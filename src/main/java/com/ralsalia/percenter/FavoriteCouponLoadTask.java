/*
 * Fetches the next page of coupon favorites on a worker thread for MyFavoriteActivity. It posts a
 * COUPON result message when data comes back, posts nothing when the result is null, and posts the
 * COUPON text message when the call throws.
 */
package com.ralsalia.percenter;

import com.ralsalia.tools.util.Logger;

class FavoriteCouponLoadTask implements Runnable {
    final MyFavoriteActivity activity;

    FavoriteCouponLoadTask(MyFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger.log("test", "a...");
        try {
            activity.couponAllLoaded = true;
            activity.couponCurPage++;
            // The first argument picks the list: 1 here, 2 for goods and 3 for sellers. The
            // counter is advanced first, so a counter at 2 asks for page 3.
            activity.couponResult = activity.clientApi.fetchRange(1, activity.couponCurPage);
            if (activity.couponResult != null) {
                activity.sendResultMessage("COUPON");
            }
        } catch (Exception e) {
            activity.sendMessageWithText("COUPON");
            e.printStackTrace();
        }
    }
}
