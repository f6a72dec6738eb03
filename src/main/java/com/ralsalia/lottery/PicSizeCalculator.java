/*
 * Loads lotteryInfo.picUrl through ImageLoader.loadRemoteImage at the screen width, stores the
 * result in scaledPicture and posts MESSAGE_TAG_CAL_PIC_SIZE. A negative width is set to 0 first.
 * lotteryInfo must already be loaded before this runs.
 */
package com.ralsalia.lottery;

import android.content.Context;

import com.ralsalia.util.AppUtils;
import com.ralsalia.util.ImageLoader;

class PicSizeCalculator implements Runnable {
    final HbDetailActivity activity;
    PicSizeCalculator(HbDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int width = AppUtils.getScreenWidth((Context) this.activity);
        if (width <= 0) {
            width = 0;
        }
        this.activity.scaledPicture = ImageLoader.loadRemoteImage(this.activity.lotteryInfo.picUrl, width, 0);
        this.activity.sendResultMessage("MESSAGE_TAG_CAL_PIC_SIZE");
    }
}
