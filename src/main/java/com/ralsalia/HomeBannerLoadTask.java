/*
 * Runnable that refills the home activity's bannerList from fetchRecent and reports completion
 * under the key BANNER.
 */
package com.ralsalia;

import android.util.Log;

// 显示banner
class HomeBannerLoadTask implements Runnable {

    final HomeActivity activity;

    HomeBannerLoadTask(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    // Banner数据请求
    @Override
    public void run() {

        try {
            // The list is cleared before the fetch, so a request that throws leaves it empty.
            activity.bannerList.clear();
            activity.bannerList.addAll(activity.clientApi
                    .fetchRecent(BaseActivity.mainActivity));
            activity.sendResultMessage("BANNER");
            activity.bannerRequested = true;
            Log.d("[TCT]", "HomeStatus.BANNER");
        } catch (Exception e) {
            activity.sendMessageWithText("BANNER");
            e.printStackTrace();
            // bannerRequested is set on both paths, so it marks a finished attempt, not a
            // successful one.
            activity.bannerRequested = true;
        }
    }

}
