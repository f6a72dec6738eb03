/*
 * Loads the ad picture named by adPicJson's Pic field, scaled to the screen width, stores it in
 * imageInfo and posts CAL_ADPIC_SIZE; adPicJson must already be set.
 */
package com.ralsalia.groupbuyandseckill;

import com.ralsalia.util.AppUtils;
import com.ralsalia.util.ImageLoader;

class AdPicSizeRunnable implements Runnable {
    final GroupBuyDetailActivity activity;

    AdPicSizeRunnable(GroupBuyDetailActivity groupbuydetailactivity) {
        activity = groupbuydetailactivity;
    }

    @Override
    public void run() {
        int i = AppUtils.getScreenWidth(activity);
        // A non-positive screen width passes 0 as the width.
        int j = 0;
        if (i > 0)
            j = i;
        if (activity.adPicJson.optString("Pic") != null) {
            // An empty Pic ends the task without posting any message.
            if ("".equalsIgnoreCase(activity.adPicJson.optString("Pic")))
                return;
            activity.imageInfo = ImageLoader.loadRemoteImage(activity.adPicJson.optString("Pic"), j, 0);
            activity.sendResultMessage("CAL_ADPIC_SIZE");
        }
    }
}
