/*
 * Fetches the next page of goods favorites on a worker thread for MyFavoriteActivity. It posts a
 * GOODS result message when data comes back, posts nothing when the result is null, and posts the
 * GOODS text message when the call throws.
 */
package com.ralsalia.percenter;

import com.ralsalia.tools.util.Logger;

class FavoriteGoodsLoadTask implements Runnable {
    final MyFavoriteActivity activity;

    FavoriteGoodsLoadTask(MyFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger.log("test", "b...");
        try {
            activity.goodsAllLoaded = true;
            activity.goodsCurPage++;
            // The list is chosen with 2. The page counter is advanced just before, so a counter at
            // 4 requests page 5.
            activity.goodsResult = activity.clientApi.fetchRange(2, activity.goodsCurPage);
            if (activity.goodsResult != null) {
                activity.sendResultMessage("GOODS");
            }
        } catch (Exception e) {
            activity.sendMessageWithText("GOODS");
            e.printStackTrace();
        }
    }
}
