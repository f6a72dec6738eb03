/*
 * Runnable that refills the home activity's contentList from fetchListFor and reports completion
 * under the key CONTENT.
 */
package com.ralsalia;

import android.util.Log;

// 商品展示
class HomeContentLoadTask implements Runnable {

    final HomeActivity activity;

    HomeContentLoadTask(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    // 产品数据请求
    @Override
    public void run() {

        try {
            // The list is cleared before the fetch, so a request that throws leaves it empty.
            activity.contentList.clear();
            activity.contentList.addAll(activity.clientApi
                    .fetchListFor(BaseActivity.mainActivity));
            activity.sendResultMessage("CONTENT");
            activity.contentRequested = true;
            Log.d("[TCT]", "HomeStatus.CONTENT");
        } catch (Exception e) {
            activity.sendMessageWithText("CONTENT");
            e.printStackTrace();
            // contentRequested is set on both paths, so it marks a finished attempt, not a
            // successful one.
            activity.contentRequested = true;
        }
    }

}
