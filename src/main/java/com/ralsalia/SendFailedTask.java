/*
 * Runnable that WeiboShareActivity.onException posts to the UI thread; it shows the Weibo
 * send-failed toast.
 */
package com.ralsalia;

import com.ralsalia.util.AppUtils;

class SendFailedTask implements Runnable {
    final WeiboShareActivity activity;

    SendFailedTask(WeiboShareActivity weiboShareActivity) {
        activity = weiboShareActivity;
    }

    @Override
    public void run() {
        String toastInfo = activity.getResources().getString(R.string.toast_weibo_send_failed);
        AppUtils.showToast(activity, toastInfo);
    }
}
