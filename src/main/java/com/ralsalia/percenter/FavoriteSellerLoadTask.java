/*
 * Fetches the next page of seller favorites on a worker thread for MyFavoriteActivity. It posts a
 * SELLER result message when data comes back, posts nothing when the result is null, and posts the
 * SELLER text message when the call throws.
 */
package com.ralsalia.percenter;

import com.ralsalia.tools.util.Logger;

class FavoriteSellerLoadTask implements Runnable {
    final MyFavoriteActivity activity;

    FavoriteSellerLoadTask(MyFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The flag is raised before logging and outside the try, so it is set even if the fetch
        // later fails.
        activity.sellerAllLoaded = true;
        Logger.log("test", "c...");
        try {
            activity.sellerCurPage++;
            activity.sellerResult = activity.clientApi.fetchRange(3, activity.sellerCurPage);
            if (activity.sellerResult != null) {
                activity.sendResultMessage("SELLER");
            }
        } catch (Exception e) {
            activity.sendMessageWithText("SELLER");
            e.printStackTrace();
        }
    }
}
